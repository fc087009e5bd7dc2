package codec.xml;

/**
 * Basic common base class for text entries
 *
 */
public class XmlTextEntry {
    /**
     * Title of the entry.
     */
    public String              title;
   
    /**
     * Text lines, 16 entries.
     */
    public String[]            lines = new String[16];
}
