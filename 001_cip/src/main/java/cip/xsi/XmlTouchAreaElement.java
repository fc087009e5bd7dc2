/*
 * Describes a touch-sensitive area by four integer attributes X1, Y1, X2 and Y2, each read back
 * through its own getter with no fallback, so a lookup failure reaches the caller.
 */
package cip.xsi;

import codec.xml.NodePath;
import codec.xml.XmlElement2;
import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;

/**********************************************************************************
                         class XmlTouchAreaElement
***********************************************************************************/
final public class XmlTouchAreaElement extends XmlElement2
{
    private static final String X1 = "X1";
    private static final String X2 = "X2";
    private static final String Y1 = "Y1";
    private static final String Y2 = "Y2";

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        // All four are attributes on the element rather than child elements, each declared with
        // true, 0 and 65535.
        return new XmlItem[]
        {
            new XmlIntegerAttribute(X1, true, 0, 65535),
            new XmlIntegerAttribute(Y1, true, 0, 65535),
            new XmlIntegerAttribute(X2, true, 0, 65535),
            new XmlIntegerAttribute(Y2, true, 0, 65535)
        };
    }

    public final int getX1()
    { return getIntegerAttribute(X1); }

    public final int getX2()
    { return getIntegerAttribute(X2); }

    public final int getY1()
    { return getIntegerAttribute(Y1); }

    public final int getY2()
    { return getIntegerAttribute(Y2); }

    public XmlTouchAreaElement(NodePath nodePath)
    {
        super(nodePath);
    }
}
