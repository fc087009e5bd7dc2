package codec.xml;

/**
 * This class deals with boolean attribute values.
 * 
 */
final public class BooleanAttributeDef extends XmlFlaggedItem
{
    /**
     * Always null, so getDescription returns null and boolean attributes never get a default.
     */
    private final Boolean defaultValue = null;

    /**
     * Constructor:
     * 
     * @param name
     *            attribute name.
     * @param isRequired
     *            is attribute required or optional.
     */
    public BooleanAttributeDef(String name, boolean isRequired)
    {
        this(new XmlName(name, (byte) 2), isRequired);
    }

    /**
     * Constructor:
     * 
     * @param xmlName
     *            attribute name.
     * @param isRequired
     *            is attribute required or optional.
     */
    public BooleanAttributeDef(XmlName xmlName, boolean isRequired)
    {
        super(xmlName, isRequired);
    }

    @Override
    final XmlAttributeField createField()
    {
        // Each call returns a new field, so every parsed attribute carries its own value.
        return new XmlAttributeField(
                xmlName, new BooleanChoice());
    }

    @Override
    final protected String getDescription()
    {
        return defaultValue == null ? null : defaultValue.toString();
    }
}
