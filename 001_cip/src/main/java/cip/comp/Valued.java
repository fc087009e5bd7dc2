/*
 * Source of one Object value; Feature's constructor reads its initial value from one.
 */
package cip.comp;

public interface Valued {

  public Object getValue();
}
