package codec.xml;

/**
 * Value field created by a <code>XmlFlaggedItem</code>.
 */
public final class XmlAttributeField extends XmlValueField {

    /**
     * Adds no behaviour; the subtype only marks fields built by createField.
     */
    public XmlAttributeField(XmlName name, XmlValue value) {
        // Name and value are passed unchanged to XmlValueField.
        super(name, value);
    }
}
