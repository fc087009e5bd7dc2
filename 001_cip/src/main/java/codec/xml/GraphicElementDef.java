package codec.xml;

/**
 * This class represents graphic format element.
 * 
 */
final public class GraphicElementDef extends XmlSpanItem
{
    private final int width;

    private final int height;

    private final byte[] data;

    private final boolean allowOddLength;

    /**
     * Constructor:
     * 
     * @param name
     *            element name.
     * @param isRequired
     *            is element required or optional.
     * @param width
     *            graphic width.
     * @param height
     *            graphic height.
     * @param data
     *            hex data as byte[].
     * @param allowOddLength
     *            allow an odd number of hex digits.
     */
    public GraphicElementDef(String name, boolean isRequired, int width,
            int height, byte[] data, boolean allowOddLength)
    {
        this(new XmlName(name), isRequired, width, height, data, allowOddLength);
    }

    /**
     * Constructor
     * 
     * @param xmlName
     *            element name.
     * @param isRequired
     *            is element required or optional.
     * @param width
     *            graphic width.
     * @param height
     *            graphic height.
     * @param data
     *            hex data as byte[].
     * @param allowOddLength
     *            allow an odd number of hex digits.
     */
    public GraphicElementDef(XmlName xmlName, boolean isRequired, int width,
            int height, byte[] data, boolean allowOddLength)
    {
        // An element may appear at most once, and at least once only if it is required.
        super(xmlName, isRequired ? 1 : 0, 1);
        this.width = width;
        this.height = height;
        this.data = data;
        this.allowOddLength = allowOddLength;
    }

    @Override
    final protected String getDescription()
    {
        // Default data is rendered as hex text and then parsed like any body text.
        return data == null ? null : HexStringValue.bytesToHex(data);
    }

    @Override
    final XmlElement2 toRenderable(NodePath nodePath)
    {
        return new XmlElement2(nodePath, new HexStringValue(
                width, height, allowOddLength));
    }
}
