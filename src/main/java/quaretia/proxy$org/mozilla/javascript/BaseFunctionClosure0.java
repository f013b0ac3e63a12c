/*
 * Lets Clojure code supply, at runtime, the behaviour of a Rhino BaseFunction. The class is a
 * Clojure proxy whose every override looks up a function by its own method name in one shared
 * persistent map. __initClojureFnMappings installs that map, __updateClojureFnMappings merges more
 * entries into it, and __getClojureFnMappings reads it back. A mapped function gets the proxy
 * itself first, then the Java arguments, and its result is cast or unboxed to the Java return
 * type. Overloads share one key, so one function serves every overload of a name and must tell
 * them apart by argument count or type.
 */
package quaretia.proxy$org.mozilla.javascript;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.lang.reflect.Method;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

// Each override calls the Clojure fn mapped under the method's name, or super when none is mapped.

public class BaseFunctionClosure0
	extends BaseFunction
	implements IProxy
{
	/**
	 * Read afresh on every call, so replacing it changes later calls at once; volatile makes a map
	 * written on one thread visible to calls on others. It is null until initialised, and RT.get
	 * on null yields null, so every override then falls back to super.
	 */
	private volatile IPersistentMap clojureFnMap;

	/**
	 * Hands the parent scope and prototype to Rhino; the map is still null here, so any override
	 * that runs during construction goes to super.
	 */
	public BaseFunctionClosure0(Scriptable scope, Scriptable prototype) {
		super(scope, prototype);
	}

	public BaseFunctionClosure0() {
		super();
	}

	/**
	 * Replaces the whole map, and passing nil sends every call back to super. This must run before
	 * __updateClojureFnMappings, which calls cons on the current map.
	 */
	public void __initClojureFnMappings(IPersistentMap map) {
		clojureFnMap = map;
	}

	/**
	 * cons of a map onto a persistent map merges its entries, with later keys winning. With {"get"
	 * f1} installed, adding {"get" f2, "has" f3} leaves get mapped to f2 and has to f3, and the
	 * old map itself is unchanged.
	 */
	public void __updateClojureFnMappings(IPersistentMap map) {
		clojureFnMap = (IPersistentMap)clojureFnMap.cons(map);
	}

	/**
	 * Returns the immutable map itself, so callers cannot change mappings through it, only through
	 * the two methods above.
	 */
	public IPersistentMap __getClojureFnMappings() {
		return clojureFnMap;
	}

	@Override
	public boolean isGetterOrSetter(String arg1, int arg2, boolean arg3) {
		// The Boolean cast needs the fn to return true or false. nil unboxes to a
		// NullPointerException, and any other value, such as a keyword, throws ClassCastException.
		Object f = RT.get(clojureFnMap, "isGetterOrSetter");
		return (f != null ? (Boolean)((IFn) f).invoke(this, arg1, arg2, arg3) : super.isGetterOrSetter(arg1, arg2, arg3));
	}

	@Override
	public void defineOwnProperty(Context arg1, Object arg2, ScriptableObject arg3) {
		// Shares the "defineOwnProperty" key with the four-argument overload further down. Here
		// the fn receives four arguments counting the proxy and there five, so it can branch on
		// arity.
		Object f = RT.get(clojureFnMap, "defineOwnProperty");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2, arg3);
		} else {
			super.defineOwnProperty(arg1, arg2, arg3);
		}
	}

	@Override
	public int findInstanceIdInfo(String arg1) {
		Object f = RT.get(clojureFnMap, "findInstanceIdInfo");
		// Casting to Number lets the fn return a Clojure Long or a Double. intValue truncates 2.7
		// to 2 and keeps only the low 32 bits of a long beyond int range.
		return (f != null ? ((Number)((IFn) f).invoke(this, arg1)).intValue() : super.findInstanceIdInfo(arg1));
	}

	@Override
	public Object call(Context arg1, Scriptable arg2, Scriptable arg3, Object[] arg4) {
		Object f = RT.get(clojureFnMap, "call");
		// This is the path Rhino takes when script calls the function. The fn is invoked as (this,
		// context, scope, thisObj, args), and its result goes back to the script uncast.
		return (f != null ? ((IFn) f).invoke(this, arg1, arg2, arg3, arg4) : super.call(arg1, arg2, arg3, arg4));
	}

	@Override
	public void checkPropertyChange(String arg1, ScriptableObject arg2, ScriptableObject arg3) {
		Object f = RT.get(clojureFnMap, "checkPropertyChange");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2, arg3);
		} else {
			super.checkPropertyChange(arg1, arg2, arg3);
		}
	}

	@Override
	public Scriptable createObject(Context arg1, Scriptable arg2) {
		Object f = RT.get(clojureFnMap, "createObject");
		// A nil result passes the Scriptable cast and is returned as null; a non-Scriptable value
		// throws ClassCastException.
		return (f != null ? (Scriptable)((IFn) f).invoke(this, arg1, arg2) : super.createObject(arg1, arg2));
	}

	@Override
	public Object get(String arg1, Scriptable arg2) {
		Object f = RT.get(clojureFnMap, "get");
		// "get" serves three overloads. This one invokes the fn as (this, name, start), get(int,
		// Scriptable) as (this, index, start) and get(Object) as (this, key), so the fn must check
		// the arity and whether the key is a String or an Integer.
		return (f != null ? ((IFn) f).invoke(this, arg1, arg2) : super.get(arg1, arg2));
	}

	@Override
	public boolean has(String arg1, Scriptable arg2) {
		Object f = RT.get(clojureFnMap, "has");
		return (f != null ? (Boolean)((IFn) f).invoke(this, arg1, arg2) : super.has(arg1, arg2));
	}

	@Override
	public void setAttributes(String arg1, int arg2) {
		Object f = RT.get(clojureFnMap, "setAttributes");
		// Three overloads share "setAttributes". This one and setAttributes(int, int) both reach
		// the fn with three arguments, so it must test whether the first is a String or an
		// Integer.
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2);
		} else {
			super.setAttributes(arg1, arg2);
		}
	}

	@Override
	public boolean isConst(String arg1) {
		Object f = RT.get(clojureFnMap, "isConst");
		return (f != null ? (Boolean)((IFn) f).invoke(this, arg1) : super.isConst(arg1));
	}

	@Override
	public int hashCode() {
		Object f = RT.get(clojureFnMap, "hashCode");
		// Once mapped, hash-based collections holding this object use the fn's value, so keep it
		// consistent with any fn mapped under "equals".
		return (f != null ? ((Number)((IFn) f).invoke(this)).intValue() : super.hashCode());
	}

	@Override
	public int getLength() {
		Object f = RT.get(clojureFnMap, "getLength");
		// Unmapped, Rhino's own length is returned; mapped, the fn's number is narrowed by
		// intValue as in findInstanceIdInfo.
		return (f != null ? ((Number)((IFn) f).invoke(this)).intValue() : super.getLength());
	}

	@Override
	public boolean hasPrototypeProperty() {
		Object f = RT.get(clojureFnMap, "hasPrototypeProperty");
		return (f != null ? (Boolean)((IFn) f).invoke(this) : super.hasPrototypeProperty());
	}

	@Override
	public ScriptableObject getOwnPropertyDescriptor(Context arg1, Object arg2) {
		Object f = RT.get(clojureFnMap, "getOwnPropertyDescriptor");
		return (f != null ? (ScriptableObject)((IFn) f).invoke(this, arg1, arg2) : super.getOwnPropertyDescriptor(arg1, arg2));
	}

	@Override
	public void fillConstructorProperties(IdFunctionObject arg1) {
		Object f = RT.get(clojureFnMap, "fillConstructorProperties");
		if(f != null) {
			((IFn) f).invoke(this, arg1);
		} else {
			super.fillConstructorProperties(arg1);
		}
	}

	@Override
	public String getTypeOf() {
		Object f = RT.get(clojureFnMap, "getTypeOf");
		return (f != null ? (String)((IFn) f).invoke(this) : super.getTypeOf());
	}

	@Override
	public int getMaxInstanceId() {
		Object f = RT.get(clojureFnMap, "getMaxInstanceId");
		return (f != null ? ((Number)((IFn) f).invoke(this)).intValue() : super.getMaxInstanceId());
	}

	@Override
	public String getInstanceIdName(int arg1) {
		Object f = RT.get(clojureFnMap, "getInstanceIdName");
		return (f != null ? (String)((IFn) f).invoke(this, arg1) : super.getInstanceIdName(arg1));
	}

	@Override
	public void defineProperty(String arg1, Object arg2, int arg3) {
		// Three overloads share "defineProperty". This one and the (String, Class, int) form both
		// reach the fn with four arguments, so it must test whether the second is a Class, while
		// the Method-getter form arrives with six.
		Object f = RT.get(clojureFnMap, "defineProperty");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2, arg3);
		} else {
			super.defineProperty(arg1, arg2, arg3);
		}
	}

	@Override
	public int size() {
		Object f = RT.get(clojureFnMap, "size");
		return (f != null ? ((Number)((IFn) f).invoke(this)).intValue() : super.size());
	}

	@Override
	public void defineProperty(String arg1, Object arg2, Method arg3, Method arg4, int arg5) {
		Object f = RT.get(clojureFnMap, "defineProperty");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2, arg3, arg4, arg5);
		} else {
			super.defineProperty(arg1, arg2, arg3, arg4, arg5);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		Object f = RT.get(clojureFnMap, "clone");
		// The fn's result is returned uncast, whatever its type.
		return (f != null ? ((IFn) f).invoke(this) : super.clone());
	}

	@Override
	public void checkPropertyDefinition(ScriptableObject arg1) {
		Object f = RT.get(clojureFnMap, "checkPropertyDefinition");
		if(f != null) {
			((IFn) f).invoke(this, arg1);
		} else {
			super.checkPropertyDefinition(arg1);
		}
	}

	@Override
	public Scriptable getPrototype() {
		Object f = RT.get(clojureFnMap, "getPrototype");
		return (f != null ? (Scriptable)((IFn) f).invoke(this) : super.getPrototype());
	}

	@Override
	public String toString() {
		Object f = RT.get(clojureFnMap, "toString");
		// The String cast accepts nil but throws ClassCastException if the fn returns, say, a
		// keyword; Java string conversion of this object goes through here.
		return (f != null ? (String)((IFn) f).invoke(this) : super.toString());
	}

	@Override
	public void setAttributes(int arg1, int arg2) {
		Object f = RT.get(clojureFnMap, "setAttributes");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2);
		} else {
			super.setAttributes(arg1, arg2);
		}
	}

	@Override
	public Object get(int arg1, Scriptable arg2) {
		Object f = RT.get(clojureFnMap, "get");
		// invoke boxes the int index to java.lang.Integer, so the fn sees an Integer, not the Long
		// that Clojure literals produce.
		return (f != null ? ((IFn) f).invoke(this, arg1, arg2) : super.get(arg1, arg2));
	}

	@Override
	public boolean has(int arg1, Scriptable arg2) {
		Object f = RT.get(clojureFnMap, "has");
		return (f != null ? (Boolean)((IFn) f).invoke(this, arg1, arg2) : super.has(arg1, arg2));
	}

	@Override
	public boolean isGenericDescriptor(ScriptableObject arg1) {
		Object f = RT.get(clojureFnMap, "isGenericDescriptor");
		return (f != null ? (Boolean)((IFn) f).invoke(this, arg1) : super.isGenericDescriptor(arg1));
	}

	@Override
	public String getClassName() {
		Object f = RT.get(clojureFnMap, "getClassName");
		return (f != null ? (String)((IFn) f).invoke(this) : super.getClassName());
	}

	@Override
	public void setInstanceIdValue(int arg1, Object arg2) {
		Object f = RT.get(clojureFnMap, "setInstanceIdValue");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2);
		} else {
			super.setInstanceIdValue(arg1, arg2);
		}
	}

	@Override
	public Object equivalentValues(Object arg1) {
		Object f = RT.get(clojureFnMap, "equivalentValues");
		return (f != null ? ((IFn) f).invoke(this, arg1) : super.equivalentValues(arg1));
	}

	@Override
	public void put(int arg1, Scriptable arg2, Object arg3) {
		// Shares "put" with put(String, Scriptable, Object). Both reach the fn with four arguments
		// and differ only in an Integer or String second argument.
		Object f = RT.get(clojureFnMap, "put");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2, arg3);
		} else {
			super.put(arg1, arg2, arg3);
		}
	}

	@Override
	public boolean isEmpty() {
		Object f = RT.get(clojureFnMap, "isEmpty");
		return (f != null ? (Boolean)((IFn) f).invoke(this) : super.isEmpty());
	}

	@Override
	public int getAttributes(int arg1) {
		Object f = RT.get(clojureFnMap, "getAttributes");
		return (f != null ? ((Number)((IFn) f).invoke(this, arg1)).intValue() : super.getAttributes(arg1));
	}

	@Override
	public int findPrototypeId(String arg1) {
		Object f = RT.get(clojureFnMap, "findPrototypeId");
		return (f != null ? ((Number)((IFn) f).invoke(this, arg1)).intValue() : super.findPrototypeId(arg1));
	}

	@Override
	public Object getPrototypeProperty() {
		Object f = RT.get(clojureFnMap, "getPrototypeProperty");
		return (f != null ? ((IFn) f).invoke(this) : super.getPrototypeProperty());
	}

	@Override
	public boolean isExtensible() {
		Object f = RT.get(clojureFnMap, "isExtensible");
		return (f != null ? (Boolean)((IFn) f).invoke(this) : super.isExtensible());
	}

	@Override
	public int getArity() {
		Object f = RT.get(clojureFnMap, "getArity");
		return (f != null ? ((Number)((IFn) f).invoke(this)).intValue() : super.getArity());
	}

	@Override
	public int applyDescriptorToAttributeBitset(int arg1, ScriptableObject arg2) {
		Object f = RT.get(clojureFnMap, "applyDescriptorToAttributeBitset");
		// The fn gets the attribute bits as an Integer and must return a number, which intValue
		// narrows like the other int results.
		return (f != null ? ((Number)((IFn) f).invoke(this, arg1, arg2)).intValue() : super.applyDescriptorToAttributeBitset(arg1, arg2));
	}

	@Override
	public void sealObject() {
		// When mapped, the fn's return is discarded and Rhino's own sealing does not run at all;
		// the same holds for every void override here.
		Object f = RT.get(clojureFnMap, "sealObject");
		if(f != null) {
			((IFn) f).invoke(this);
		} else {
			super.sealObject();
		}
	}

	@Override
	public Object getGetterOrSetter(String arg1, int arg2, boolean arg3) {
		Object f = RT.get(clojureFnMap, "getGetterOrSetter");
		return (f != null ? ((IFn) f).invoke(this, arg1, arg2, arg3) : super.getGetterOrSetter(arg1, arg2, arg3));
	}

	@Override
	public Object getInstanceIdValue(int arg1) {
		Object f = RT.get(clojureFnMap, "getInstanceIdValue");
		return (f != null ? ((IFn) f).invoke(this, arg1) : super.getInstanceIdValue(arg1));
	}

	@Override
	public boolean isAccessorDescriptor(ScriptableObject arg1) {
		Object f = RT.get(clojureFnMap, "isAccessorDescriptor");
		return (f != null ? (Boolean)((IFn) f).invoke(this, arg1) : super.isAccessorDescriptor(arg1));
	}

	@Override
	public Object[] getIds() {
		Object f = RT.get(clojureFnMap, "getIds");
		// The Object[] cast rejects a Clojure vector or seq with ClassCastException, so the fn
		// must return a Java array, for example from to-array.
		return (f != null ? (Object[])((IFn) f).invoke(this) : super.getIds());
	}

	@Override
	public boolean isDataDescriptor(ScriptableObject arg1) {
		Object f = RT.get(clojureFnMap, "isDataDescriptor");
		return (f != null ? (Boolean)((IFn) f).invoke(this, arg1) : super.isDataDescriptor(arg1));
	}

	@Override
	public void defineProperty(String arg1, Class arg2, int arg3) {
		Object f = RT.get(clojureFnMap, "defineProperty");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2, arg3);
		} else {
			super.defineProperty(arg1, arg2, arg3);
		}
	}

	@Override
	public boolean sameValue(Object arg1, Object arg2) {
		Object f = RT.get(clojureFnMap, "sameValue");
		return (f != null ? (Boolean)((IFn) f).invoke(this, arg1, arg2) : super.sameValue(arg1, arg2));
	}

	@Override
	public Scriptable getParentScope() {
		Object f = RT.get(clojureFnMap, "getParentScope");
		return (f != null ? (Scriptable)((IFn) f).invoke(this) : super.getParentScope());
	}

	@Override
	public void setPrototype(Scriptable arg1) {
		Object f = RT.get(clojureFnMap, "setPrototype");
		if(f != null) {
			((IFn) f).invoke(this, arg1);
		} else {
			super.setPrototype(arg1);
		}
	}

	@Override
	public void put(String arg1, Scriptable arg2, Object arg3) {
		Object f = RT.get(clojureFnMap, "put");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2, arg3);
		} else {
			super.put(arg1, arg2, arg3);
		}
	}

	@Override
	public int getAttributes(String arg1) {
		Object f = RT.get(clojureFnMap, "getAttributes");
		return (f != null ? ((Number)((IFn) f).invoke(this, arg1)).intValue() : super.getAttributes(arg1));
	}

	@Override
	public void delete(int arg1) {
		Object f = RT.get(clojureFnMap, "delete");
		// delete(int) and delete(String) share "delete" and both invoke the fn with two arguments,
		// so it tells them apart by an Integer or a String key.
		if(f != null) {
			((IFn) f).invoke(this, arg1);
		} else {
			super.delete(arg1);
		}
	}

	@Override
	public Object get(Object arg1) {
		Object f = RT.get(clojureFnMap, "get");
		// This get overload reaches the shared "get" fn with only two arguments, (this, key).
		return (f != null ? ((IFn) f).invoke(this, arg1) : super.get(arg1));
	}

	@Override
	public Object execIdCall(IdFunctionObject arg1, Context arg2, Scriptable arg3, Scriptable arg4, Object[] arg5) {
		Object f = RT.get(clojureFnMap, "execIdCall");
		// The fn receives six arguments: the proxy, then the IdFunctionObject, context, scope,
		// thisObj and args. Its result is returned uncast.
		return (f != null ? ((IFn) f).invoke(this, arg1, arg2, arg3, arg4, arg5) : super.execIdCall(arg1, arg2, arg3, arg4, arg5));
	}

	@Override
	public void setImmunePrototypeProperty(Object arg1) {
		Object f = RT.get(clojureFnMap, "setImmunePrototypeProperty");
		if(f != null) {
			((IFn) f).invoke(this, arg1);
		} else {
			super.setImmunePrototypeProperty(arg1);
		}
	}

	@Override
	public String getFunctionName() {
		Object f = RT.get(clojureFnMap, "getFunctionName");
		return (f != null ? (String)((IFn) f).invoke(this) : super.getFunctionName());
	}

	@Override
	public void initPrototypeId(int arg1) {
		Object f = RT.get(clojureFnMap, "initPrototypeId");
		if(f != null) {
			((IFn) f).invoke(this, arg1);
		} else {
			super.initPrototypeId(arg1);
		}
	}

	@Override
	public void addIdFunctionProperty(Scriptable arg1, Object arg2, int arg3, String arg4, int arg5) {
		Object f = RT.get(clojureFnMap, "addIdFunctionProperty");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2, arg3, arg4, arg5);
		} else {
			super.addIdFunctionProperty(arg1, arg2, arg3, arg4, arg5);
		}
	}

	@Override
	public void setGetterOrSetter(String arg1, int arg2, Callable arg3, boolean arg4) {
		Object f = RT.get(clojureFnMap, "setGetterOrSetter");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2, arg3, arg4);
		} else {
			super.setGetterOrSetter(arg1, arg2, arg3, arg4);
		}
	}

	@Override
	public boolean hasInstance(Scriptable arg1) {
		Object f = RT.get(clojureFnMap, "hasInstance");
		// Rhino routes instanceof checks through hasInstance, so a mapped fn decides them; the
		// same Boolean rule as in isGetterOrSetter applies.
		return (f != null ? (Boolean)((IFn) f).invoke(this, arg1) : super.hasInstance(arg1));
	}

	@Override
	public void defineFunctionProperties(String[] arg1, Class arg2, int arg3) {
		Object f = RT.get(clojureFnMap, "defineFunctionProperties");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2, arg3);
		} else {
			super.defineFunctionProperties(arg1, arg2, arg3);
		}
	}

	@Override
	public void defineConst(String arg1, Scriptable arg2) {
		Object f = RT.get(clojureFnMap, "defineConst");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2);
		} else {
			super.defineConst(arg1, arg2);
		}
	}

	@Override
	public boolean avoidObjectDetection() {
		Object f = RT.get(clojureFnMap, "avoidObjectDetection");
		return (f != null ? (Boolean)((IFn) f).invoke(this) : super.avoidObjectDetection());
	}

	@Override
	public void putConst(String arg1, Scriptable arg2, Object arg3) {
		Object f = RT.get(clojureFnMap, "putConst");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2, arg3);
		} else {
			super.putConst(arg1, arg2, arg3);
		}
	}

	@Override
	public void setInstanceIdAttributes(int arg1, int arg2) {
		Object f = RT.get(clojureFnMap, "setInstanceIdAttributes");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2);
		} else {
			super.setInstanceIdAttributes(arg1, arg2);
		}
	}

	@Override
	public boolean equals(Object arg1) {
		Object f = RT.get(clojureFnMap, "equals");
		// nil from the fn unboxes to a NullPointerException rather than meaning false.
		return (f != null ? (Boolean)((IFn) f).invoke(this, arg1) : super.equals(arg1));
	}

	@Override
	public void setAttributes(int arg1, Scriptable arg2, int arg3) {
		Object f = RT.get(clojureFnMap, "setAttributes");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2, arg3);
		} else {
			super.setAttributes(arg1, arg2, arg3);
		}
	}

	@Override
	public Object getDefaultValue(Class arg1) {
		Object f = RT.get(clojureFnMap, "getDefaultValue");
		return (f != null ? ((IFn) f).invoke(this, arg1) : super.getDefaultValue(arg1));
	}

	@Override
	public void setParentScope(Scriptable arg1) {
		Object f = RT.get(clojureFnMap, "setParentScope");
		if(f != null) {
			((IFn) f).invoke(this, arg1);
		} else {
			super.setParentScope(arg1);
		}
	}

	@Override
	public void defineOwnProperty(Context arg1, Object arg2, ScriptableObject arg3, boolean arg4) {
		Object f = RT.get(clojureFnMap, "defineOwnProperty");
		// This four-argument form reaches the fn with five arguments, the last a Boolean.
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2, arg3, arg4);
		} else {
			super.defineOwnProperty(arg1, arg2, arg3, arg4);
		}
	}

	@Override
	public Object[] getAllIds() {
		Object f = RT.get(clojureFnMap, "getAllIds");
		// Same array rule as getIds: a vector must be turned into an Object[] first.
		return (f != null ? (Object[])((IFn) f).invoke(this) : super.getAllIds());
	}

	@Override
	public void defineOwnProperties(Context arg1, ScriptableObject arg2) {
		Object f = RT.get(clojureFnMap, "defineOwnProperties");
		if(f != null) {
			((IFn) f).invoke(this, arg1, arg2);
		} else {
			super.defineOwnProperties(arg1, arg2);
		}
	}

	@Override
	public Scriptable construct(Context arg1, Scriptable arg2, Object[] arg3) {
		Object f = RT.get(clojureFnMap, "construct");
		// This is the path for script's new operator. The fn gets (this, context, scope, args),
		// and its result must be a Scriptable or nil.
		return (f != null ? (Scriptable)((IFn) f).invoke(this, arg1, arg2, arg3) : super.construct(arg1, arg2, arg3));
	}

	@Override
	public void preventExtensions() {
		Object f = RT.get(clojureFnMap, "preventExtensions");
		// When mapped, Rhino's own preventExtensions is skipped entirely, so the object stays
		// extensible unless the fn arranges otherwise.
		if(f != null) {
			((IFn) f).invoke(this);
		} else {
			super.preventExtensions();
		}
	}

	@Override
	public Scriptable getClassPrototype() {
		Object f = RT.get(clojureFnMap, "getClassPrototype");
		// Unmapped, the prototype comes from Rhino's own lookup; a mapped fn's result must be a
		// Scriptable or nil.
		return (f != null ? (Scriptable)((IFn) f).invoke(this) : super.getClassPrototype());
	}

	@Override
	public void delete(String arg1) {
		// Pairs with delete(int) above under the same key; here the fn gets (this, name).
		Object f = RT.get(clojureFnMap, "delete");
		if(f != null) {
			((IFn) f).invoke(this, arg1);
		} else {
			super.delete(arg1);
		}
	}

}
