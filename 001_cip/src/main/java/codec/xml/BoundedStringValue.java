package codec.xml;

/**
 * String value whose length must lie within the inclusive bounds minLength to maxLength.
 */
public class BoundedStringValue extends XmlValue {
    /**
     * Minimum length of string 
     */
    private final int minLength;
    /**
     * Maximum length of string
     */
    private final int maxLength;

    /**
     * Current value for the node. Null until a value has been set.
     */
    private String value = null;
    
    public BoundedStringValue(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    /**
     * Current value of the field
     */
    @Override
    protected final Object getValue() {
        return value;
    }

    /**
     * Stores the given text after checking its length against the bounds.
     *
     * @param text XML text body to process.
     * @throws XmlParseException If the text is too long or too short.
     */
    @Override
    protected final void setValue(String text) throws XmlParseException {
        // The maximum is checked first, so text that breaks both bounds reports the too-long
        // error.
        if (text.length() > maxLength)
            throw new XmlParseException(": String too long: length is " + text.length() + ", max length = " + maxLength);
        if (text.length() < minLength)
            throw new XmlParseException(": String too short: length is " + text.length() + ", min length = " + minLength);

        // Set only after both checks pass, so a rejected text leaves any earlier value in place.
        value = text;
    }
}
