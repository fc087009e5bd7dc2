package codec.xml;

public abstract class XmlValue {

    /**
     * Shared null value instance.
     */
    protected static final XmlValue nullValue = new NullCodec();

    /**
     * Processes data from an XML text body to initialize an XmlValue object.
     *
     * @param text     XML text body to process.
     * @throws XmlParseException If text is invalid or doesn't match expected value data.
     */    
    protected abstract void setValue(String text) throws XmlParseException;

    /**
     * Current value of the field
     */
    protected abstract Object getValue();
}
