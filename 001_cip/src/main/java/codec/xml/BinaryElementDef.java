package codec.xml;

/**
 * This class deals with base64 binary encoding, with the resulting
 * string value added to the element body.
 * 
 */
final public class BinaryElementDef extends XmlSpanItem
{
    private final int min;

    private final int max;

    private final byte[] data;

    /**
     * Constructor:
     * 
     * @param name
     *            element name.
     * @param isRequired
     *            is element required or optional.
     * @param min
     *            minimum length.
     * @param max
     *            maximum length.
     * @param data
     *            the default data.
     */
    public BinaryElementDef(String name, boolean isRequired, int min,
            int max, byte[] data)
    {
        this(new XmlName(name), isRequired, min, max, data);
    }

    /**
     * Constructor:
     * 
     * @param xmlName
     *            element name.
     * @param isRequired
     *            is element required or optional.
     * @param min
     *            minimum length.
     * @param max
     *            maximum length.
     * @param data
     *            the default data.
     */
    public BinaryElementDef(XmlName xmlName, boolean isRequired, int min,
            int max, byte[] data)
    {
        // An element may appear at most once, and at least once only if it is required.
        super(xmlName, isRequired ? 1 : 0, 1);
        this.min = min;
        this.max = max;
        this.data = data;
    }

    @Override
    final protected String getDescription()
    {
        // The default bytes are encoded as Base64 text, which is then decoded like element
        // content.
        return data == null ? null : Base64Codec.encodeBase64(data);
    }

    @Override
    final XmlElement2 toRenderable(NodePath nodePath)
    {
        // min and max bound the length, checked by Base64Codec.
        return new XmlElement2(nodePath, new Base64Codec(min, max));
    }
}
