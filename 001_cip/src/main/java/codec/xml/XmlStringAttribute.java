/*
 * Attribute item for string values with length limits. The constructors chain down to the XmlName
 * form, and the required flag becomes minOccurs 1 or 0. createField builds a new XmlAttributeField
 * wrapping a BoundedStringValue with the same bounds. getDescription returns the default value,
 * which is null through the four-argument constructor.
 */
package codec.xml;

public final class XmlStringAttribute extends XmlFlaggedItem {

    /**
     * Minimum allowed text length
     */
    private final int       minLength;

    /**
     * Maximum allowed text length
     */
    private final int       maxLength;

    /**
     * Value returned as the field description
     */
    private final String    defaultValue;

    public XmlStringAttribute(String tag, boolean required, int minLength, int maxLength) {
        this(tag, required, minLength, maxLength, null);
    }

    public XmlStringAttribute(String tag, boolean required, int minLength, int maxLength, String defaultValue) {
        // Plain tag names get no namespace and name type 2.
        this(new XmlName(tag, (byte) 2), required, minLength, maxLength, defaultValue);
    }

    public XmlStringAttribute(XmlName tag, boolean required, int minLength, int maxLength, String defaultValue) {
        super(tag, required);
        this.maxLength = maxLength;
        this.minLength = minLength;
        this.defaultValue = defaultValue;
    }

    @Override
    final XmlAttributeField createField() {
        // Each call creates its own value holder, so fields never share parsed text.
        return new XmlAttributeField(xmlName, new BoundedStringValue(minLength, maxLength));
    }

    @Override
    protected final String getDescription() {
        return defaultValue;
    }

}
