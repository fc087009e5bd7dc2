/*
 * Holds one value and a boxed index; neither is checked for null.
 */
package cip.comp;

public class Pair {

  public final Object value;
  public final Integer index;

  public Pair(Object valueIn,Integer indexIn) {
    value = valueIn;
    index = indexIn;
  }
}
