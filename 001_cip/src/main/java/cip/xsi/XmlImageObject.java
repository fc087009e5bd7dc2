/*
 * Describes an image whose bitmap is embedded in the document: Width, Height, Depth and a Data
 * graphic element, plus LocationX and LocationY offsets, are added to the inherited displayable
 * definitions. Getters read the parsed values back, the location and data getters substituting
 * defaults when the lookup throws IllegalArgumentException. getGraphicItem combines width, height,
 * depth and data into one GraphicItem and keeps it for later calls.
 */
package cip.xsi;

import codec.xml.IntegerElementDef;
import codec.xml.GraphicElementDef;
import codec.xml.GraphicItem;
import codec.xml.NodePath;
import codec.xml.XmlItem;
import codec.xml.XmlParseException;
import cip.logger.LogLevel;

/**********************************************************************************
                         class XmlImageObject
***********************************************************************************/
final public class XmlImageObject extends XmlDisplayableObject
{
    /**
     * Length of the zero-filled array getData returns when no Data bytes can be read; also passed
     * to the Data definition.
     */
    private static final int MAX_DATA_SIZE = 2200;
    private static final int DEFAULT_LOCATION_X = 0;
    private static final int DEFAULT_LOCATION_Y = 0;

    private static final String LOCATION_X = "LocationX";
    private static final String LOCATION_Y = "LocationY";

    private static final String WIDTH = "Width";
    private static final String HEIGHT = "Height";
    private static final String DEPTH = "Depth";
    private static final String DATA = "Data";

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        return XmlItem.concat(super.getXmlNodeMap(),
        new XmlItem[]
        {
            //read width

            new IntegerElementDef(WIDTH, true, 1, 133),

            //read height

            new IntegerElementDef(HEIGHT, true, 1, 65),

            // read depth

            new IntegerElementDef(DEPTH, true, 1, 2),

            // read Data

            new GraphicElementDef(DATA, false, 0, MAX_DATA_SIZE, null, true),

            // image offset attributes
            new IntegerElementDef(LOCATION_X, false, -1, 132, 0),
            new IntegerElementDef(LOCATION_Y, false, -1, 64, 0),
        });
    }


    /**
     * Returns DEFAULT_LOCATION_X (0) when the lookup throws; getLocationY does the same with
     * DEFAULT_LOCATION_Y.
     */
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



    public final int getWidth()
    { return getIntegerElement(WIDTH); }

    public final int getHeight()
    { return getIntegerElement(HEIGHT); }

    public final int getDepth()
    { return getIntegerElement(DEPTH); }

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

    public final byte[] getTitleData()
    { return getByteArrayElement(getTitle()); }

    public final byte[] getPromptData()
    { return getByteArrayElement(getPrompt()); }

    /**
     * Built lazily by getGraphicItem and reused afterwards; it stays null while construction
     * fails.
     */
    private GraphicItem graphicItem;
    public GraphicItem getGraphicItem()
    {
        // When the GraphicItem constructor throws XmlParseException the field stays null, the
        // method returns null and the next call tries again; the failure is only logged at DEBUG
        // level. Only XmlParseException is caught, so an IllegalArgumentException from getWidth,
        // getHeight or getDepth passes through to the caller.
        if(graphicItem == null)
        {
            try 
            {
                graphicItem = new GraphicItem(getWidth(),
                                              getHeight(),
                                              getDepth(),
                                               getData());
            }
            catch (XmlParseException e)
            {
                if(XsiLog.isEnabled(LogLevel.DEBUG))
                {
                    XsiLog.logService.d(getClass().getName(), "?",
                                        "Error creating XmlGraphicItem");
                }
            }
        }
        return graphicItem;
    }

    public XmlImageObject(NodePath nodePath)
    {
        super(nodePath);
    }
}
