/*
 * Parsed mediaStream element of a stop-media request, carrying only an optional id attribute
 * declared with an empty-string default.
 */
package codec.xml;

public final class XmlStopMediaStreamObject extends XmlElement2
{
    private static final String ID = "id";

    public final String getId()
    {
        try
        {
            return getStringAttribute(ID);
        }
        catch (IllegalArgumentException e)
        {
            // A failed lookup yields the same empty string as the declared default.
            return "";
        }
    }

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        XmlItem[] myNodes =
            new XmlItem[]
            {
                new XmlStringAttribute(ID, false, 0, 256, "")
            };

        return XmlItem.concat(super.getXmlNodeMap(), myNodes);
    }

    public XmlStopMediaStreamObject(NodePath path)
    {
        super(path);
    }
}
