/*
 * A displayable menu whose image comes from a URL. It adds to the parent's items a URL text
 * element bounded 1 to 256, LocationX bounded -1 to 297 and LocationY -1 to 167 (both defaulting
 * to 0), and MenuItem children of XmlTouchMenuItemElement bounded 0 to 32. The location getters
 * fall back to 0 on IllegalArgumentException, while getUrl lets it through.
 */
package cip.xsi;

import codec.xml.IntegerElementDef;
import codec.xml.TextElementDef;
import codec.xml.XmlClassElement;
import codec.xml.XmlItem;
import codec.xml.NodePath;

public final class XmlGraphicFileMenuObject extends XmlDisplayableObject
{
  private static final String LOCATION_X = "LocationX";
  private static final String LOCATION_Y = "LocationY";
  private static final String URL        = "URL";
  private static final String MENU_ITEM  = "MenuItem";

  @Override
  protected final XmlItem[] getXmlNodeMap()
  {
    return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[] {
      new TextElementDef(URL, true, 1, 256),
      new IntegerElementDef(LOCATION_X, false, -1, 297, 0),
      new IntegerElementDef(LOCATION_Y, false, -1, 167, 0),
      new XmlClassElement(MENU_ITEM, XmlTouchMenuItemElement.class, 0, 32),
    });
  }

  public final int getLocationX()
  {
    try
    {
      return getIntegerElement(LOCATION_X);
    }
    catch (IllegalArgumentException x)
    {
      return 0;
    }
  }

  public final int getLocationY()
  {
    try
    {
      return getIntegerElement(LOCATION_Y);
    }
    catch (IllegalArgumentException x)
    {
      return 0;
    }
  }

  public final String getUrl()
  {
    return getStringElement(URL);
  }

  public final int getMenuItemCount()
  {
    return getElements(MENU_ITEM).size();
  }

  public final XmlTouchMenuItemElement[] getMenuItems()
  {
    Object[] objects = getElements(MENU_ITEM).toArray();
    XmlTouchMenuItemElement[] menuItems = new XmlTouchMenuItemElement[objects.length];

    // The typed copy throws ArrayStoreException if a stored item is not an
    // XmlTouchMenuItemElement; an empty list yields an empty array.
    System.arraycopy(objects, 0, menuItems, 0, objects.length);
    return menuItems;
  }

  public XmlGraphicFileMenuObject(NodePath _path)
  {
    super(_path);
  }
}
