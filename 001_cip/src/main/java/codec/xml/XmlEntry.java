package codec.xml;

/**
 * Entry holding three strings and an integer deviceLine.
 */
public final class XmlEntry {
    public final String name;
    
    public final String deviceType;
    
    public final int    deviceLine;
    
    public final String loadId;
    
    /**
     * Every field starts as an empty string or zero, never null.
     */
    public XmlEntry() {
        this("", "", 0, "");
    }

    public XmlEntry(String name, String deviceType, int deviceLine, String loadId) {
        this.name   = name;
        this.deviceType  = deviceType;
        this.deviceLine  = deviceLine;
        this.loadId   = loadId;
    }
    
}
