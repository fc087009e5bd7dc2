package cip.menu;

import cip.pool.NamedValue;

/**
 * Data describing a single menu item.
 */
public final class MenuItemData
{
  public final String name;

  public final NamedValue target;

  public final String title;

  public final String id;
  
  /**
   * label and enabled are the only mutable fields; the others are fixed at construction.
   */
  public String label;
  
  public boolean enabled;
  
  public final int kind;

  //{{{ MenuItemData constructor
  /** 
   * Constructor for a menu item.
   *
   * @param menuId the menu ID.
   * @param componentRef the item name.
   * @param eventId the target value.
   * @param eventData the title.
   * @param enabledState if true, the item is enabled.
   * @param featureKind the kind of the item.
   */
  public MenuItemData(String menuId, String componentRef, NamedValue eventId, String eventData,
                     boolean enabledState, int featureKind)
  {
    // Note the swapped roles: componentRef becomes name, eventId the target and eventData the
    // title.
    name = componentRef;
    target = eventId;
    title = eventData;
    id = menuId;
    enabled = enabledState;
    this.kind = featureKind;
  
  } //}}}
    
  public void setLabel(String label)
  {
    this.label = label;
  }
  
  public String getLabel()
  {
    return label;
  }
}
