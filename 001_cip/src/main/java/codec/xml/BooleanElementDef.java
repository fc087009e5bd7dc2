package codec.xml;

/**
 * The class represents an XML boolean element.
 * 
 */
final public class BooleanElementDef extends XmlSpanItem
{
    private final Boolean value;

    /**
     * Constructor: the element has no default value.
     * 
     * @param name
     *            element name.
     * @param isRequired
     *            is element required or optional.
     */
    public BooleanElementDef(String name, boolean isRequired)
    {
        this(new XmlName(name), isRequired);
    }

    /**
     * Constructor:
     * 
     * @param name
     *            element name.
     * @param isRequired
     *            is element required or optional.
     * @param defaultValue
     *            the default value.
     */
    public BooleanElementDef(String name, boolean isRequired,
            boolean defaultValue)
    {
        this(new XmlName(name), isRequired, defaultValue);
    }

    /**
     * Constructor: the element has no default value.
     * 
     * @param xmlName
     *            element name.
     * @param isRequired
     *            is element required or optional.
     */
    public BooleanElementDef(XmlName xmlName, boolean isRequired)
    {
        // An element may appear at most once, and at least once only if it is required.
        super(xmlName, isRequired ? 1 : 0, 1);
        this.value = null;
    }

    /**
     * Constructor:
     * 
     * @param xmlName
     *            element name.
     * @param isRequired
     *            is element required or optional.
     * @param defaultValue
     *            the default value.
     */
    public BooleanElementDef(XmlName xmlName, boolean isRequired,
            boolean defaultValue)
    {
        super(xmlName, isRequired ? 1 : 0, 1);
        this.value = new Boolean(defaultValue);
    }

    @Override
    final XmlElement2 toRenderable(NodePath nodePath)
    {
        return new XmlElement2(nodePath,
                new BooleanChoice());
    }

    @Override
    final protected String getDescription()
    {
        // The default is applied as the text "true" or "false", to be parsed like body text.
        return value == null ? null : value.toString();
    }
}
