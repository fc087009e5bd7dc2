/*
 * Describes one menu entry with a Name and a URL text element, both read back through getters that
 * return an empty string when the lookup throws IllegalArgumentException.
 */
package cip.xsi;

import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

/**********************************************************************************
                         class XmlMenuItemElement
***********************************************************************************/
public class XmlMenuItemElement extends XmlElement2
{
    private static final String NAME = "Name";
    private static final String URL = "URL";

    /**
     * Not final, so that XmlIconMenuItemElement can override it and add IconIndex to these two
     * definitions through super.
     */
    @Override
    protected XmlItem[] getXmlNodeMap()
    {
        return new XmlItem[]
        {
            // read NAME

            new TextElementDef(NAME, false, 0, 64, ""),

            new TextElementDef(URL, false, 0, 256, ""),
        };
    }

    /**
     * Both getters share the same fallback, so callers never see the exception for these two
     * elements.
     */
    public final String getName()
    {
        try
        {
            return getStringElement(NAME);
        }
        catch (IllegalArgumentException iae)
        {
            return "";
        }
    }

    public final String getUrl()
    {
        try
        {
            return getStringElement(URL);
        }
        catch (IllegalArgumentException iae)
        {
            return "";
        }
    }

    public XmlMenuItemElement(NodePath nodePath)
    {
        super(nodePath);
    }
}
