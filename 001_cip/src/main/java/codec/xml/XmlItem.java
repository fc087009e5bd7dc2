package codec.xml;

/**
 * The base item in an XML object.
 *
 */
public abstract class XmlItem {
    /**
     * The minimum and maximum occurrence counts checked by XmlDocumentParser (minOccurs/maxOccurs);
     * a minOccurs above 0 marks a required item.
     */
    private final int        minOccurs;
    private final int        maxOccurs;
    /**
     * The XML name for this item.
     */
    protected final XmlName          xmlName;

    public XmlItem(XmlName xmlName, int minOccurs, int maxOccurs) {
        this.xmlName    = xmlName;
        this.minOccurs  = minOccurs;
        this.maxOccurs  = maxOccurs;
    }

    final int getMinOccurs() {
        return minOccurs;
    }

    final int getMaxOccurs() {
        return maxOccurs;
    }

    protected abstract String getDescription();

    /**
     * Returns a new array holding prefix then suffix; e.g. lengths 2 and 3 give length 5.
     */
    public final static XmlItem[] concat(XmlItem[] prefix, XmlItem[] suffix) {
        // A null argument throws NullPointerException here.
        XmlItem[] result = new XmlItem[prefix.length + suffix.length];
        System.arraycopy(prefix, 0, result, 0, prefix.length);
        System.arraycopy(suffix, 0, result, prefix.length, suffix.length);
        return result;        
    }
}
