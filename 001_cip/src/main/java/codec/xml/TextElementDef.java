package codec.xml;

/**
 * This class represents XML text item.
 */
final public class TextElementDef extends XmlSpanItem
{
    private final int max;

    private final int min;

    private final String text;

    /**
     * Constructor:
     * 
     * @param name
     *            element name.
     * @param isRequired
     *            is element required or optional.
     * @param min
     *            minimum size.
     * @param max
     *            maximum size.
     */
    public TextElementDef(String name, boolean isRequired, int min, int max)
    {
        this(new XmlName(name), isRequired, min, max, null);
    }

    /**
     * Constructor:
     * 
     * @param name
     *            element name.
     * @param isRequired
     *            is element required or optional?
     * @param min
     *            minimum size.
     * @param max
     *            maximum size.
     * @param text
     *            default text.
     */
    public TextElementDef(String name, boolean isRequired, int min, int max,
            String text)
    {
        this(new XmlName(name), isRequired, min, max, text);
    }

    /**
     * Constructor:
     * 
     * @param xmlName
     *            element name.
     * @param isRequired
     *            is element required or optional?
     * @param min
     *            minimum size.
     * @param max
     *            maximum size.
     * @param text
     *            default text.
     */
    public TextElementDef(XmlName xmlName, boolean isRequired, int min,
            int max, String text)
    {
        // An element may appear at most once, and at least once only if it is required.
        super(xmlName, isRequired ? 1 : 0, 1);
        this.min = min;
        this.max = max;
        this.text = text;
    }

    @Override
    final XmlElement2 toRenderable(NodePath nodePath)
    {
        // The length limits are enforced by BoundedStringValue when text is processed.
        return new XmlElement2(nodePath, new BoundedStringValue(min,
                max));
    }

    @Override
    final protected String getDescription()
    {
        // A null text means no default, and an empty body then falls back to "".
        return text;
    }
}
