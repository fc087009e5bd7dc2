package codec.xml;

/**
 * Value field created by a <code>XmlFlaggedItem</code>.
 */
public final class XmlLengthField extends XmlValueField {

    /**
     * Adds no behaviour; the subtype only marks fields built by createField.
     */
    public XmlLengthField(XmlName name, XmlValue value) {
        super(name, value);
    }
}
