package cip.comp;

import cip.app.Feature;
import cip.app.ItemLayoutListener;

/**
 * A layout request passed from a view to its model: the first displayed entry, the features of
 * the displayed entries (or null) and the listener that receives the layout.
 */
public final class ComponentLayout
{
  public final int index;
  /**
   * Stored as given, not copied, so later changes to the caller's array show through here.
   */
  public final Feature[] items;
  public final ItemLayoutListener source;

  public ComponentLayout(int index, Feature[] items, ItemLayoutListener source)
  {
    this.index = index;
    this.items = items;
    this.source = source;
  }
}
