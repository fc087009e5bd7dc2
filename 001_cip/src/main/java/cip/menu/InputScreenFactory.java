package cip.menu;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.Feature;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;

/**
 * InputScreenFactory creates the renderer of an input item: a {@link TextEntry} edited in place
 * in its list. The item's {@link MenuItemData} gives the caption (id), the field name (name), the
 * input mode (target), the masking (enabled) and the maximum length (kind); its label is the
 * current text.
 */
public final class InputScreenFactory extends IdentifiedFeature
{
  @Override
  protected String getTypeName() { return "INPUT"; }

  /**
   * An input item is edited in place and opens no screen of its own ({@link #accepts(Object)} is
   * false), so there is no binding to create.
   */
  @Override
  public Binding create(Object data, String key, ApplicationProxy context, ObservableValue service)
  {
    return null;
  }

  @Override
  public Feature createRenderer(IndexedValue parentContainer, ObservableValue item)
  {
    // The cast assumes every item of this factory carries MenuItemData; any other data throws
    // ClassCastException here.
    MenuItemData data = (MenuItemData) item.getData();
    // The factory's name goes first, then the item's fields in the class comment's order, with the
    // label as the start text.
    return new TextEntry(name, data.id, parentContainer, item, data.name, data.target,
        data.getLabel(), data.enabled, data.kind);
  }
}
