/*
 * A displayable menu carrying inline image data. It adds Width 1 to 133, Height 1 to 65 and Depth
 * 1 to 2, a graphic Data element up to MAX_DATA_SIZE, LocationX -1 to 132 and LocationY -1 to 64
 * (defaulting to 0), and MenuItem children bounded 0 to 12. Only the location and data getters
 * recover from IllegalArgumentException; the dimension getters pass it on.
 */
package cip.xsi;

import codec.xml.IntegerElementDef;
import codec.xml.GraphicElementDef;
import codec.xml.XmlClassElement;
import codec.xml.XmlItem;
import codec.xml.NodePath;

public final class XmlGraphicMenuObject extends XmlDisplayableObject
{
  /**
   * Serves as both the upper bound for Data in the node map and the length of the fallback array
   * in getData.
   */
  private static final int MAX_DATA_SIZE = 2200;
  /**
   * These defaults feed the node map only; the getters' catch blocks return a literal 0 instead.
   */
  private static final int DEFAULT_LOCATION_X = 0;
  private static final int DEFAULT_LOCATION_Y = 0;
  private static final String LOCATION_X = "LocationX";
  private static final String LOCATION_Y = "LocationY";
  private static final String WIDTH      = "Width";
  private static final String HEIGHT     = "Height";
  private static final String DEPTH      = "Depth";
  private static final String DATA       = "Data";
  private static final String MENU_ITEM  = "MenuItem";

  @Override
  protected final XmlItem[] getXmlNodeMap()
  {
    return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[] {
      new IntegerElementDef(WIDTH,      true,  1, 133),
      new IntegerElementDef(HEIGHT,     true,  1, 65),
      new IntegerElementDef(DEPTH,      true,  1,  2),
      new GraphicElementDef(DATA,       false,  0, MAX_DATA_SIZE, null, true),
      new IntegerElementDef(LOCATION_X, false,  -1, 132, DEFAULT_LOCATION_X),
      new IntegerElementDef(LOCATION_Y, false,  -1, 64, DEFAULT_LOCATION_Y),
      new XmlClassElement(MENU_ITEM, XmlMenuItemElement.class, 0, 12),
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

  public final int getWidth()
  {
    return getIntegerElement(WIDTH);
  }

  public final int getHeight()
  {
    return getIntegerElement(HEIGHT);
  }

  public final int getDepth()
  {
    return getIntegerElement(DEPTH);
  }

  public final byte[] getData()
  {
    try
    {
      return getByteArrayElement(DATA);
    }
    catch (IllegalArgumentException e)
    {
      // The fallback is a zero-filled array of 2200 bytes, not an empty one, so a failed lookup
      // still gives MAX_DATA_SIZE bytes.
      return new byte[MAX_DATA_SIZE];
    }
  }

  public final int getMenuItemCount()
  {
    return getElements(MENU_ITEM).size();
  }

  public final XmlMenuItemElement[] getMenuItems()
  {
    Object objects[]=getElements(MENU_ITEM).toArray();
    XmlMenuItemElement[] menuItems=new XmlMenuItemElement[objects.length];

    // Throws ArrayStoreException if a stored element is not an XmlMenuItemElement.
    System.arraycopy(objects,0,menuItems,0,objects.length);
    return menuItems;
  }

  public XmlGraphicMenuObject(NodePath _path)
  {
    super(_path);
  }
}
