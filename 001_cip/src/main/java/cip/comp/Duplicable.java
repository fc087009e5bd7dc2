/*
 * Cloneable type whose public clone() declares no checked exception.
 */
package cip.comp;

public interface Duplicable extends Cloneable {
  
  public Object clone();

}
