; Gives JavaScript a Clojure fn: run with `mvn -B -q compile exec:java`.
(import '[org.mozilla.javascript Context ScriptableObject]
	'[quaretia.proxy$org.mozilla.javascript BaseFunctionClosure0])

(let [add (BaseFunctionClosure0.)
	cx (Context/enter)]
	(init-proxy add {"call" (fn [this cx scope js-this args] (apply + args))})
	(try
		(let [scope (.initStandardObjects cx)]
			(ScriptableObject/putProperty scope "add" add)
			(println "add(1, 2, 3.5) =" (Context/toString (.evaluateString cx scope "add(1, 2, 3.5)" "example" 1 nil))))
		(finally
			(Context/exit))))
