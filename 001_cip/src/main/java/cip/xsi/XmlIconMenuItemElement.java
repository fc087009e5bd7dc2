/*
 * Extends the plain menu item with an optional integer IconIndex that ties the item to an icon
 * entry of the enclosing icon menu.
 */
package cip.xsi;

import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.XmlItem;

/**********************************************************************************
                         class XmlIconMenuItemElement
***********************************************************************************/
final public class XmlIconMenuItemElement extends XmlMenuItemElement
{
    /**
     * Sentinel for no icon; protected, so the icon menu classes in this package can compare
     * against it.
     */
    protected static final int NO_ICON_INDEX = -1;

    private static final String ICON_INDEX = "IconIndex";

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        return XmlItem.concat(super.getXmlNodeMap(),
        new XmlItem[]
        {
            //read icon index
            new IntegerElementDef(ICON_INDEX, false, 0, 9),
        });
    }


    /**
     * Returns NO_ICON_INDEX (-1) when the IconIndex lookup throws.
     */
    public final int getIconIndex()
    {
        try
        {
            return getIntegerElement(ICON_INDEX);
        }
        catch (IllegalArgumentException iae)
        {
            return NO_ICON_INDEX;
        }
    }

    public XmlIconMenuItemElement(NodePath nodePath)
    {
        super(nodePath);
    }
}
