/*
 * Describes an icon whose bitmap is carried inline: the node map declares integer Index, Height,
 * Width and Depth elements and a Data graphic element, and the getters read them back. Index is
 * the value that menu items refer to through their IconIndex.
 */
package cip.xsi;

import codec.xml.IntegerElementDef;
import codec.xml.GraphicElementDef;
import codec.xml.NodePath;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

/**********************************************************************************
                         class XmlIconItemElement
***********************************************************************************/
final public class XmlIconItemElement extends XmlElement2
{
    private static final int MAX_DATA_SIZE = 40;

    private static final String INDEX = "Index";
    private static final String HEIGHT = "Height";
    private static final String WIDTH = "Width";
    private static final String DEPTH = "Depth";
    private static final String DATA = "Data";

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        return new XmlItem[]
        {
            // read Index
            new IntegerElementDef(INDEX, true, 0, 9),
            //read HEIGHT
            new IntegerElementDef(HEIGHT, true, 1, 10),
            //read WIDTH
            new IntegerElementDef(WIDTH, true, 1, 16),
            // read Data
            new GraphicElementDef(DATA, false, 0, MAX_DATA_SIZE, null, true),
            // read DEPTH
            new IntegerElementDef(DEPTH, true, 1, 2),
        };
    }

    public final int getIndex()
    {  return getIntegerElement(INDEX);}

    public final int getWidth()
    { return getIntegerElement(WIDTH); }

    public final int getHeight()
    { return getIntegerElement(HEIGHT); }

    public final int getDepth()
    { return getIntegerElement(DEPTH); }

    /**
     * Returns the decoded Data bytes; when the lookup throws IllegalArgumentException it returns a
     * zero-filled array of MAX_DATA_SIZE (40) bytes instead, so a Data element that cannot be read
     * yields zero bytes rather than an exception.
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

    public XmlIconItemElement(NodePath nodePath)
    {
        super(nodePath);
    }
}
