package cip.comp;

import cip.app.Feature;

/**
 * The entry that an empty {@link ListWidget} hands out: it draws nothing and takes no room, so
 * the draw position given is passed back unchanged.
 */
final class NullListItem implements ItemContainer {
  /**
   * It keeps no state, so this one instance serves every empty list.
   */
  static final NullListItem INSTANCE = new NullListItem();

  private NullListItem() {}

  /**
   * The area is passed back unchanged, so drawing goes on at the same position.
   */
  public DrawInfo insertElement(int ix, DrawInfo element) { return element; }
  public DrawInfo addElement(DrawInfo element) { return element; }
  public void clearElements() {}
  public void removeAll() {}
  public DrawInfo replaceElement(int ix, DrawInfo element) { return element; }
  public DrawInfo removeElement(DrawInfo element) { return element; }
  public void sort() {}
  public DrawInfo indexOf(DrawInfo element) { return element; }
  public void reverse() {}
  public void shuffle() {}
  public String getName() { return ""; }
  public boolean containsElement(Object item) { return false; }
  /**
   * A feature object rather than null, so callers can use it without a null check.
   */
  public Feature getFeature() { return Feature.NULL_FEATURE; }
  public void validate() {}
  public void layout() {}
  public boolean isReleased() { return false; }
  public boolean isActive() { return false; }
  public void invalidate() {}
  public boolean isEmpty() { return false; }
  public boolean isReady() { return false; }
}
