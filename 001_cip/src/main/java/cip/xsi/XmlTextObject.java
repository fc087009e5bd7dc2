/*
 * Describes a text screen: a single Text element is added to the inherited displayable
 * definitions, and getText returns it, or an empty string when the lookup throws
 * IllegalArgumentException.
 */
package cip.xsi;

import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlItem;
import codec.xml.XmlValue;

/**********************************************************************************
                         class XmlTextObject
***********************************************************************************/
final public class XmlTextObject extends XmlDisplayableObject
{
    private static final String TEXT = "Text";

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        return XmlItem.concat(super.getXmlNodeMap(),
            new XmlItem[] {new TextElementDef(TEXT, false, 0, 4000, "")});
    }

    public final String getText()
    {
        try
        {
            return getStringElement(TEXT);
        }
        catch (IllegalArgumentException iae)
        {
            return "";
        }
    }
    
    public XmlTextObject(NodePath nodePath)
    {
        super(nodePath);
    }

    /**
     * Second constructor that forwards an XmlValue to the superclass together with the node path.
     */
    public XmlTextObject(NodePath nodePath, XmlValue element)
    {
        super(nodePath,element);
    }
}
