/*
 * Describes one soft key: the node map declares Name, URL and URLDown text elements and an integer
 * Position, and the getters read them back after parsing. The three text getters return an empty
 * string when the lookup throws IllegalArgumentException; getPosition has no such fallback, so its
 * exception reaches the caller.
 */
package cip.xsi;

import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

/**********************************************************************************
                         class XmlSoftKeyElement
***********************************************************************************/
final public class XmlSoftKeyElement extends XmlElement2
{
    private static final String NAME = "Name";
    private static final String URL = "URL";
    private static final String URL_DOWN = "URLDown";
    private static final String POSITION = "Position";

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        return new XmlItem[]
        {
            // read NAME

            new TextElementDef(NAME, false, 0, 32, ""),

            new TextElementDef(URL, false, 0, 256, ""),

            new IntegerElementDef(POSITION, true, 1, 16),

            new TextElementDef(URL_DOWN, false, 0, 256, ""),
        };
    }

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

    /**
     * URLDown is a separate element from URL; both are declared with an empty-string default in
     * the node map.
     */
    public final String getUrlDown()
    {
        try
        {
            return getStringElement(URL_DOWN);
        }
        catch (IllegalArgumentException iae)
        {
            return "";
        }
    }

    public final int getPosition()
    { return getIntegerElement(POSITION); }

    public XmlSoftKeyElement(NodePath nodePath)
    {
        super(nodePath);
    }
}
