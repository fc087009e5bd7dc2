/*
 * Models a menu whose items may show icons embedded as inline bitmaps. The node map adds MenuItem
 * children parsed as XmlIconMenuItemElement and IconItem children parsed as XmlIconItemElement to
 * the inherited displayable definitions, and the getters return each list as a typed array.
 * onParseComplete then requires each menu item's IconIndex, when present, to equal the Index of
 * one of the icon items, and throws XmlParseException otherwise.
 */
package cip.xsi;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlItem;
import codec.xml.XmlParseException;

/**********************************************************************************
                         class XmlIconMenuObject
***********************************************************************************/
final public class XmlIconMenuObject extends XmlDisplayableObject
{
    private static final String MENU_ITEM = "MenuItem";
    private static final String ICON_ITEM = "IconItem";

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        return XmlItem.concat(super.getXmlNodeMap(),
        new XmlItem[]
        {
            new XmlClassElement( MENU_ITEM,
                XmlIconMenuItemElement.class, 0, 32),
            new XmlClassElement( ICON_ITEM,
                XmlIconItemElement.class, 0, 10)
        });
    }

    /**
     * Converts the parsed IconItem list into a typed array; an empty list yields an empty array,
     * and System.arraycopy throws ArrayStoreException on an entry of another type.
     */
    public final XmlIconItemElement[] getIconItems()
    {
        Object[] temp = getElements(ICON_ITEM).toArray();
        XmlIconItemElement[] iconItems = new XmlIconItemElement[temp.length];
        System.arraycopy(temp, 0, iconItems, 0, temp.length);
        return iconItems;
    }

    public final XmlIconMenuItemElement[] getMenuItems()
    {
        Object[] temp = getElements(MENU_ITEM).toArray();
        XmlIconMenuItemElement[] menuItems = new XmlIconMenuItemElement[temp.length];
        System.arraycopy(temp, 0, menuItems, 0, temp.length);
        return menuItems;
    }

    @Override
    protected final void onParseComplete() throws XmlParseException
    {
        XmlIconMenuItemElement miElements[] = getMenuItems();
        XmlIconItemElement iiElements[] = getIconItems();

        boolean isIIndexValid;
        for (int mii = 0; mii < miElements.length; mii++)
        {
            isIIndexValid = false;
            int iIndex = miElements[mii].getIconIndex();
            // Items reporting NO_ICON_INDEX (-1) need no match. Otherwise all icon items are
            // scanned: with icons indexed 0 and 1, a menu item with IconIndex 1 passes and one
            // with IconIndex 5 fails.
            if (iIndex != XmlIconMenuItemElement.NO_ICON_INDEX)
            {
                for (int ii = 0; ii < iiElements.length; ii++)
                {
                    if (iIndex == iiElements[ii].getIndex())
                    {
                        isIIndexValid = true;
                    }
                }

                if (isIIndexValid == false)
                {
                    throw new XmlParseException("Invalid IconIndex value '" + miElements[mii].getIconIndex() +
                              "' in MenuItem");
                }
            }
        }                  
    }

    public XmlIconMenuObject(NodePath nodePath)
    {
        super(nodePath);
    }
}
