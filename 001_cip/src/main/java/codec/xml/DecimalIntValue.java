/*
 * Bounded integer value whose setValue parses element text with radix 10 through the inherited
 * setIntValue; the bounds are passed to BoundedIntValue.
 */
package codec.xml;

public class DecimalIntValue extends BoundedIntValue {
    // Constructor
    public DecimalIntValue(
            final int minValue,
            final int maxValue) {
        super(minValue, maxValue);
    }

    // overridden methods

    @Override
    protected final void setValue(final String text) throws XmlParseException {
        this.setIntValue(text, 10);
    }
}
