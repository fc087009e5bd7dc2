/*
 * Valued and ValueProvider combined, plus an integer index.
 */
package cip.comp;

public interface IndexedValue extends Valued,ValueProvider {

  public int getIndex();
}
