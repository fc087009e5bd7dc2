package codec.xml;

public final class XmlStringAttribute extends XmlFlaggedItem {

    /**
     * Minimum allowable value
     */
    private final int       minValue;

    /**
     * Maximum allowable value
     */
    private final int       maxValue;

    /**
     * Value returned as the field description
     */
    private final String    defaultValue;

    public XmlStringAttribute(String tag, boolean write, int minValue, int maxValue) {
        this(tag, write, minValue, maxValue, null);
    }

    public XmlStringAttribute(String tag, boolean write, int minValue, int maxValue, String defValue) {
        // Builds the name with type code 2 and an empty namespace.
        this(new XmlName(tag, (byte) 2), write, minValue, maxValue, defValue);
    }

    public XmlStringAttribute(XmlName tag, boolean write, int minValue, int maxValue, String defValue) {
        super(tag, write);
        // The bounds are passed on as lengths to BoundedStringValue, so they limit text length,
        // not numeric value.
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.defaultValue = defValue;
    }

    @Override
    final XmlLengthField createField() {
        // Each call returns a new field with a new, unset value holder.
        return new XmlLengthField(xmlName, new BoundedStringValue(minValue, maxValue));
    }

    @Override
    protected final String getDescription() {
        // Returns the default string, which is null when the four-argument constructor was used.
        return defaultValue;
    }

}
