package codec.xml;

/**
 * Entry holding three strings and an integer count.
 */
public final class XmlEntry {
    public final String name;
    
    public final String value;
    
    public final int    count;
    
    public final String type;
    
    /**
     * Every field starts as an empty string or zero, never null.
     */
    public XmlEntry() {
        this("", "", 0, "");
    }

    public XmlEntry(String name, String value, int count, String type) {
        this.name   = name;
        this.value  = value;
        this.count  = count;
        this.type   = type;
    }
    
}
