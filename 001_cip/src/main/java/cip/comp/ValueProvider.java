/*
 * Read access to an entry's key, value and label, each typed Object.
 */
package cip.comp;

public interface ValueProvider {

  public Object getKey();
  public Object getValue();
  public Object getLabel();
}
