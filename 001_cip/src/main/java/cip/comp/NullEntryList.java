/*
 * Implements every ComponentHandler call as a no-op that holds no state, so calls in any order or
 * repeated calls have no effect. Queries report nothing present: count, position and mode are 0,
 * nothing is enabled or contained, and elements, children and parent are null.
 */
package cip.comp;

import cip.app.KeypadKey;

/**
 * Entry list of a page that has no entries: every call does nothing and returns a neutral value.
 */
final class NullEntryList implements ComponentHandler {

  public void setItems(Object[] items, boolean reset) {}
  public void clear() {}
  public void show() {}
  public void hide() {}
  public void refresh() {}
  public void reset() {}
  public void commit() {}
  public void start() {}
  public void stop() {}
  public void finish() {}
  public void update() {}
  public void selectCurrent() {}
  public void addElement(DrawInfo element) {}
  public void addElements(DrawInfo[] elements) {}
  /**
   * Returns -1 while count returns 0, so size and count give different answers for this list.
   */
  public int size() { return -1; }
  public void setTitle(String title, boolean visible) {}
  public int count() { return 0; }
  public int getPosition() { return 0; }
  /**
   * Any index, negative or not, yields null because no bounds check is made.
   */
  public Object getElement(int ix) { return null; }
  public boolean isEnabled() { return false; }
  public int getMode() { return 0; }
  public void select() {}
  public void deselect() {}
  public void invalidate() {}
  public void flush() {}
  public void bindKey(KeypadKey key) {}
  public void unbindKey(KeypadKey key) {}
  public void handleKey(KeypadKey key) {}
  public boolean contains(String notification) { return false; }
  public void save() {}
  public void restore() {}
  public void discardSaved() {}
  public void add(Object item) {}
  public void remove(Object item) {}
  public void replace(Object item) {}
  /**
   * Returns null rather than an empty array, so a caller that iterates the result must test for
   * null first.
   */
  public ItemContainer[] getChildren() { return null; }
  public ItemContainer getParent() { return null; }
}
