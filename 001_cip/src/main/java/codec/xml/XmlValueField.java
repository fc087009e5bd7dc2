package codec.xml;

/**
 * Typed XML element field: associates an XML name with a value holder.
 */
public abstract class XmlValueField {
    /**
     * Name object encapsulating the namespace, local name and type.
     */
    private final XmlName   name;
    
    /**
     * Holds the parsed value; the field only forwards text to it and reads it back.
     */
    private final XmlValue  value;
    
    public XmlValueField(XmlName name, XmlValue newValue) {
        this.name   = name;
        this.value  = newValue;
    }
    
    /**
     * Passes the XML text body to the underlying value holder.
     * 
     * @param text     XML text body to process.
     */
    protected final void processValue(String text) throws XmlParseException {
        // Exceptions from the value holder pass through unchanged.
        value.setValue(text);
    }
    
    public final Object getValue() {
        // May return null while no value has been set.
        return value.getValue();
    }

    
    public final XmlName getXmlName() {
        return name;
    }    
}
