package codec.xml;

public class DecimalIntValue extends BoundedIntValue {
    // Constructor
    public DecimalIntValue(
            final int min_size,
            final int max_size) {
        super(min_size, max_size);
    }

    // overridden methods

    @Override
    protected final void setValue(final String element_content) throws XmlParseException {
        this.setIntValue(element_content, 10);
    }
}
