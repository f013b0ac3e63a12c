/*
 * Declares one method that takes no arguments and returns an Object.
 */
package quaretia;

public interface ClojureConvertible {
  Object _from_rhino();
}
