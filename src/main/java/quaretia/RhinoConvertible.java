/*
 * Declares one method that takes two untyped Object arguments and returns an Object.
 */
package quaretia;

public interface RhinoConvertible {
  Object _to_rhino(Object cx, Object scope);
}
