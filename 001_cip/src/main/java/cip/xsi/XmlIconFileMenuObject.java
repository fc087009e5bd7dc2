/*
 * Models a menu whose items may refer to file-based icons. The node map adds MenuItem children
 * (XmlIconMenuItemElement) and IconItem children (XmlIconFileItemElement) to the inherited
 * displayable definitions, and the two getters turn the parsed child lists into typed arrays.
 * After parsing, onParseComplete cross-checks the two lists so that every icon reference in a menu
 * item names an existing icon entry.
 */
package cip.xsi;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlItem;
import codec.xml.XmlParseException;

/**********************************************************************************
                         class XmlIconFileMenuObject
***********************************************************************************/
final public class XmlIconFileMenuObject extends XmlDisplayableObject
{
    private static final String MENU_ITEM = "MenuItem";
    private static final String ICON_ITEM = "IconItem";
    @Override
    protected final XmlItem[] getXmlNodeMap()
    {   
        return XmlItem.concat(super.getXmlNodeMap(),
        new XmlItem[] {
            new XmlClassElement( MENU_ITEM,
                XmlIconMenuItemElement.class, 0, 32),
            new XmlClassElement( ICON_ITEM,
                XmlIconFileItemElement.class, 0, 10)
        });
    }
      /**
       * Copies the parsed IconItem list into a typed array; an empty list gives an empty array,
       * and System.arraycopy throws ArrayStoreException if the list holds an entry of any other
       * type.
       */
      public final XmlIconFileItemElement[] getIconItems()
    {
        Object[] temp = getElements(ICON_ITEM).toArray();
        XmlIconFileItemElement[] iconItems = new XmlIconFileItemElement[temp.length];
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

    public XmlIconFileMenuObject(NodePath nodePath)
    {
        super(nodePath);
    }
    @Override
    protected final void onParseComplete() throws XmlParseException
    {
        XmlIconMenuItemElement miElements[] = getMenuItems();
        XmlIconFileItemElement iiElements[] = getIconItems();

        boolean isIIndexValid;
        for (int mii = 0; mii < miElements.length; mii++)
        {
            isIIndexValid = false;
            int iIndex = miElements[mii].getIconIndex();
            // NO_ICON_INDEX (-1), which getIconIndex returns when the IconIndex lookup throws,
            // skips the check; any other value must equal the Index of some IconItem. Example:
            // with icons indexed 0 and 2, a menu item with IconIndex 1 makes the parse fail.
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

}
