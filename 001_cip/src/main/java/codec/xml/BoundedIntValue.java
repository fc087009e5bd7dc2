package codec.xml;

/**
 * Integer value held within the inclusive range minValue to maxValue; subclasses choose the radix.
 */
public abstract class BoundedIntValue extends XmlValue {
    /**
     * Minimum allowable value
     */
    private final int minValue;
    /**
     * Maximum allowable value
     */
    private final int maxValue;
    
    /**
     * Current value for the node. Null until a value has been set.
     */
    private Integer value = null;
    
    public BoundedIntValue(int minValue, int maxValue) {
        this.minValue   = minValue;
        this.maxValue   = maxValue;
    }
    
    /**
     * Processes data from an XML text body to initialize the value.
     *
     * @param text     XML text body to process.
     * @throws XmlParseException If text is invalid or doesn't match expected value data.
     */    
    @Override
    protected abstract void setValue(String text) throws XmlParseException;

    /**
     * Current value of the field
     */
    @Override
    protected final Object getValue() {
        return value;
    }

    /**
     * Parses a string in the given radix and stores it if it lies within the bounds.
     *
     * @param text     XML text body to process.
     * @param radix    Radix used for parsing.
     * @throws XmlParseException If the text is not a number or is out of range.
     */
    protected final void setIntValue(String text, int radix) throws XmlParseException {
        int newValue = 0;
        
        try {
            // Integer.parseInt accepts a leading sign, so "-5" with radix 10 parses to -5.
            newValue = Integer.parseInt(text, radix);    
        } catch (NumberFormatException saveError) {
            // The NumberFormatException is replaced, so only the text and radix reach the caller.
            throw new XmlParseException(": Unable to parse number: value=" + text + " radix=" + radix);
        }
        
        // Both bounds are inclusive; e.g. with bounds 0 and 10, both 0 and 10 are accepted and 11
        // is rejected.
        if (newValue >= minValue && newValue <= maxValue)
            value = new Integer(newValue);
        else
            throw new XmlParseException("Integer out of range: value=" + text + " min=" + minValue + " max=" + maxValue);
    }
}
