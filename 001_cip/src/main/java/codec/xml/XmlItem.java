package codec.xml;

/**
 * The base item in an XML object.
 *
 */
public abstract class XmlItem {
    /**
     * Subclasses store their own meanings here; XmlFlaggedItem stores its write flag as 1 or 0.
     */
    private final int        first;
    private final int        second;
    /**
     * The XML name for this item.
     */
    protected final XmlName          xmlName;

    public XmlItem(XmlName xmlName, int first, int second) {
        this.xmlName    = xmlName;
        this.first      = first;
        this.second     = second;
    }

    final int getFirst() {
        return first;
    }

    final int getSecond() {
        return second;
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
