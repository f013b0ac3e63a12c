/*
 * Tests a Clojure proxy of a Rhino BaseFunction by binding instances into a JavaScript scope and
 * running scripts against them. Each test evaluates Clojure maps of fns keyed by method name,
 * attaches them with init-proxy, and checks that script calls, constructs and property lookups
 * reach those fns, while unmapped methods keep BaseFunction behaviour. Each test enters a Context
 * first and exits it afterwards.
 */
package quaretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import clojure.java.api.Clojure;
import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import quaretia.proxy$org.mozilla.javascript.BaseFunctionClosure0;

public class BaseFunctionClosure0Test
{
	private static final IFn EVAL = Clojure.var("clojure.core", "eval");
	private static final IFn INIT_PROXY = Clojure.var("clojure.core", "init-proxy");
	private static final IFn UPDATE_PROXY = Clojure.var("clojure.core", "update-proxy");
	private static final IFn PROXY_MAPPINGS = Clojure.var("clojure.core", "proxy-mappings");

	private Context cx;
	private ScriptableObject scope;

	@Before
	public void enter() {
		// Context.enter binds a Context to the current thread; the exit after each test must pair
		// with it.
		cx = Context.enter();
		scope = cx.initStandardObjects();
	}

	@After
	public void exit() {
		Context.exit();
	}

	/**
	 * The source must evaluate to an IFn, or the cast throws ClassCastException.
	 */
	private static IFn fn(String source) {
		return (IFn) EVAL.invoke(Clojure.read(source));
	}

	private static IPersistentMap map(String source) {
		return (IPersistentMap) EVAL.invoke(Clojure.read(source));
	}

	private BaseFunctionClosure0 proxy(String name, IPersistentMap mappings) {
		BaseFunctionClosure0 f = new BaseFunctionClosure0();
		// With null mappings the proxy has no fns, so every method falls through to BaseFunction.
		if(mappings != null) {
			INIT_PROXY.invoke(f, mappings);
		}
		// Binding under name in the shared scope is what lets scripts reach the proxy.
		ScriptableObject.putProperty(scope, name, f);
		return f;
	}

	private Object js(String source) {
		return cx.evaluateString(scope, source, "test", 1, null);
	}

	@Test
	public void javaScriptCallsTheMappedCallFn() {
		// A one-element array lets the anonymous AFn record its arguments, since captured locals
		// must be effectively final.
		final Object[][] got = new Object[1][];
		IFn call = new AFn() {
			@Override
			public Object invoke(Object self, Object context, Object callScope, Object thisObj, Object args) {
				got[0] = new Object[] {self, context, callScope, thisObj, args};
				Object[] a = (Object[]) args;
				return ((Number) a[0]).doubleValue() + ((Number) a[1]).doubleValue();
			}
		};
		BaseFunctionClosure0 add = proxy("add", map("{}").assoc("call", call));

		assertEquals(3.0, Context.toNumber(js("add(1, 2)")), 0.0);
		assertSame(add, got[0][0]);
		assertSame(cx, got[0][1]);
		assertSame(scope, got[0][2]);
		// A top-level call gets the scope as its this object, so the scope fills both positions.
		assertSame(scope, got[0][3]);
		assertEquals(2, ((Object[]) got[0][4]).length);
	}

	@Test
	public void newUsesTheMappedConstructOrElseTheMappedCall() {
		proxy("F", map("{\"construct\" (fn [self cx scope args]"
			+ " (doto (.newObject cx scope) (org.mozilla.javascript.ScriptableObject/putProperty \"n\" (aget args 0))))}"));
		// G maps only call, so new G(5) runs it with the new object as this-obj; returning nil
		// keeps that object as the result.
		proxy("G", map("{\"call\" (fn [self cx scope this-obj args]"
			+ " (.put this-obj \"v\" this-obj (aget args 0)) nil)}"));

		assertEquals(7.0, Context.toNumber(js("new F(7).n")), 0.0);
		assertEquals(5.0, Context.toNumber(js("new G(5).v")), 0.0);
	}

	@Test
	public void otherOverridesAnswerThroughTheFnUnderTheirName() {
		proxy("f", map("{\"get\" (fn [self k start] (str \"got \" k))"
			+ " \"has\" (fn [self k start] (= k \"x\"))}"));
		proxy("g", map("{\"getLength\" (fn [self] 2)}"));

		// Both get overloads take three arguments, so the one "get" fn answers the name "anything"
		// and the index 3 alike.
		assertEquals("got anything", js("f.anything"));
		assertEquals("got 3", js("f[3]"));
		assertEquals(Boolean.TRUE, js("'x' in f"));
		assertEquals(Boolean.FALSE, js("'y' in f"));
		assertEquals(2, Context.toNumber(js("g.length")), 0.0);
	}

	@Test
	public void unmappedMethodsKeepBaseFunctionBehaviour() {
		proxy("f", null);

		assertEquals("function", js("typeof f"));
		assertEquals(4.0, Context.toNumber(js("f.p = 4; f.p")), 0.0);
		assertSame(Undefined.instance, js("f()"));
	}

	@Test
	public void updateProxyReplacesOneFnAndKeepsTheOthers() {
		BaseFunctionClosure0 f = proxy("f", map("{\"call\" (fn [& _] \"old\")"
			+ " \"get\" (fn [self k start] \"kept\")}"));
		IFn call = fn("(fn [& _] \"new\")");
		// update-proxy merges into the existing mappings, so only call changes and the count stays
		// 2.
		UPDATE_PROXY.invoke(f, map("{}").assoc("call", call));

		IPersistentMap mappings = (IPersistentMap) PROXY_MAPPINGS.invoke(f);
		assertEquals(2, mappings.count());
		assertSame(call, mappings.valAt("call"));
		assertEquals("new", js("f()"));
		assertEquals("kept", js("f.anything"));
	}
}
