/*
 * Describes a plain text menu: the node map adds a list of MenuItem children, each parsed as an
 * XmlMenuItemElement, to the inherited displayable definitions, and getMenuItems returns them as a
 * typed array.
 */
package cip.xsi;

import codec.xml.NodePath;
import codec.xml.XmlClassElement;
import codec.xml.XmlItem;

/**********************************************************************************
                         class XmlMenuObject
***********************************************************************************/
final public class XmlMenuObject extends XmlDisplayableObject
{
    private static final String MENU_ITEM = "MenuItem";

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        return XmlItem.concat(super.getXmlNodeMap(),
        new XmlItem[]
        {
            new XmlClassElement(MENU_ITEM,
                    XmlMenuItemElement.class, 0, 100),
        });
    }

    /**
     * Returns an empty array when no MenuItem was parsed.
     */
    public final XmlMenuItemElement[] getMenuItems()
    {
        Object[] temp = getElements(MENU_ITEM).toArray();
        XmlMenuItemElement[] menuItems = new XmlMenuItemElement[temp.length];
        System.arraycopy(temp, 0, menuItems, 0, temp.length);
        return menuItems;
    }

    public XmlMenuObject(NodePath nodePath)
    {
        super(nodePath);
    }
}
