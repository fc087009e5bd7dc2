/*
 * Describes an image displayed from a URL: the node map adds a URL text element and LocationX and
 * LocationY integer offsets to the inherited displayable definitions. The location getters return
 * 0 when the lookup throws IllegalArgumentException, the same value the offset definitions pass as
 * their last argument.
 */
package cip.xsi;

import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlItem;

/**********************************************************************************
                         class XmlImageFileObject
***********************************************************************************/
final public class XmlImageFileObject extends XmlDisplayableObject
{
    private static final String LOCATION_X = "LocationX";
    private static final String LOCATION_Y = "LocationY";
    private static final String URL = "URL";    

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        return XmlItem.concat(super.getXmlNodeMap(),
        new XmlItem[]
        {
            new TextElementDef(URL, true, 1, 256),

            // image offset attributes
            new IntegerElementDef(LOCATION_X, false, -1, 297, 0),
            new IntegerElementDef(LOCATION_Y, false, -1, 167, 0),
        });
    }

    /**
     * Reads LocationX, falling back to 0 when the lookup throws; getLocationY below works the same
     * way.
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
    { return getStringElement(URL); }

    public XmlImageFileObject(NodePath nodePath)
    {
        super(nodePath);
    }
}
