/*
 * Describes a status message with an embedded bitmap: Width, Height, Depth and a Data graphic
 * element, LocationX and LocationY offsets, a Text element and an integer Timer are added to the
 * inherited displayable definitions. The getters read the parsed values back. The offset, data,
 * text and timer getters catch IllegalArgumentException and return a default, while the width,
 * height and depth getters let it propagate.
 */
package cip.xsi;

import codec.xml.IntegerElementDef;
import codec.xml.GraphicElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlItem;

/**********************************************************************************
                         class XmlStatusObject
***********************************************************************************/
final public class XmlStatusObject extends XmlDisplayableObject
{
    /**
     * Length of the zero-filled array getData returns when the Data bytes cannot be read; also
     * passed to the Data definition.
     */
    private static final int MAX_DATA_SIZE = 1100;
    /**
     * Fallbacks used by the getters; they equal the last argument given to the matching
     * definitions.
     */
    private static final int DEFAULT_LOCATION_X = 0;
    private static final int DEFAULT_LOCATION_Y = 0;
    private static final int DEFAULT_TIMER = 0;


    private static final String LOCATION_X = "LocationX";
    private static final String LOCATION_Y = "LocationY";

    private static final String WIDTH = "Width";
    private static final String HEIGHT = "Height";
    private static final String DEPTH = "Depth";
    private static final String DATA = "Data";
    private static final String TEXT = "Text";
    private static final String TIMER = "Timer";

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        return XmlItem.concat(super.getXmlNodeMap(),
        new XmlItem[]
        {
            //read width

            new IntegerElementDef(WIDTH, true, 1, 106),

            //read height

            new IntegerElementDef(HEIGHT, true, 1, 21),

            // read depth

            new IntegerElementDef(DEPTH, true, 1, 2),

            // read Data

            new GraphicElementDef(DATA, false, 0, MAX_DATA_SIZE, null, true),

            // popup offset attributes
            new IntegerElementDef(LOCATION_X, false, -1, 105, 0),
            new IntegerElementDef(LOCATION_Y, false, -1, 20, 0),

            // status text
            new TextElementDef(TEXT, false, 0, 32, ""),

            // message timer
            new IntegerElementDef(TIMER, false, 0, 65535, 0)
        });
    }


    public final int getLocationX()
    {
        try
        {
            return getIntegerElement(LOCATION_X);
        }
        catch (IllegalArgumentException iae)
        {
            return DEFAULT_LOCATION_X;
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
            return DEFAULT_LOCATION_Y;
        }
    }

    /**
     * No fallback: an IllegalArgumentException from the lookup reaches the caller, as it also does
     * for height and depth.
     */
    public final int getWidth()
    {    return getIntegerElement(WIDTH);    }

    public final int getHeight()
    {    return getIntegerElement(HEIGHT);    }

    public final int getDepth()
    {    return getIntegerElement(DEPTH);    }

    /**
     * A Data lookup that throws yields new byte[1100], all zeros, rather than an exception.
     */
    public final byte[] getData()
    {
        try
        {
            return getByteArrayElement(DATA);
        }
        catch (IllegalArgumentException iae)
        {
            return new byte[MAX_DATA_SIZE];
        }
    }

    /**
     * Returns an empty string, matching the definition's default, when the lookup throws.
     */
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
     * Returns DEFAULT_TIMER (0) when the lookup throws.
     */
    public final int getTimer()
    {
        try
        {
            return getIntegerElement(TIMER);
        }
        catch (IllegalArgumentException iae)
        {
            return DEFAULT_TIMER;
        }
    }

    public XmlStatusObject(NodePath nodePath)
    {
        super(nodePath);
    }
}
