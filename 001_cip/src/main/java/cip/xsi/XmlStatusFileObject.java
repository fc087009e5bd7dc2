/*
 * Describes a status message shown from a URL: the node map adds a URL text element, LocationX and
 * LocationY offsets, a Text element and an integer Timer to the inherited displayable definitions.
 * Every getter except getUrl catches IllegalArgumentException from the lookup and returns 0 or an
 * empty string, values that match the defaults given in the definitions.
 */
package cip.xsi;

import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlItem;

/**********************************************************************************
                         class XmlStatusFileObject
***********************************************************************************/
final public class XmlStatusFileObject extends XmlDisplayableObject
{
    private static final String LOCATION_X = "LocationX";
    private static final String LOCATION_Y = "LocationY";
    private static final String URL = "URL";    
    private static final String TEXT = "Text";
    private static final String TIMER = "Timer";

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        return XmlItem.concat(super.getXmlNodeMap(),
        new XmlItem[]
        {
            new TextElementDef(URL, true, 1, 256),

            // popup offset attributes
            new IntegerElementDef(LOCATION_X, false, -1, 261, 0),
            new IntegerElementDef(LOCATION_Y, false, -1, 49, 0),

            // status text
            new TextElementDef(TEXT, false, 0, 32, ""),

            // message timer
            new IntegerElementDef(TIMER, false, 0, 65535, 0)
        });
    }

    /**
     * Offsets fall back to 0 when the lookup throws.
     */
    public final int getLocationX()
    {
        try
        {
            return getIntegerElement(LOCATION_X);
        }
        catch (IllegalArgumentException iae)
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
        catch (IllegalArgumentException iae)
        {
            return 0;
        }
    }
    /**
     * getUrl has no fallback, so an exception from the lookup reaches the caller.
     */
    public final String getUrl()
    {    return getStringElement(URL);    }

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

    /**
     * The Timer definition passes 0, 65535 and a final 0; the getter returns that same 0 when the
     * lookup throws.
     */
    public final int getTimer()
    {
        try
        {
            return getIntegerElement(TIMER);
        }
        catch (IllegalArgumentException iae)
        {
            return 0;
        }
    }

    public XmlStatusFileObject(NodePath nodePath)
    {
        super(nodePath);
    }
}
