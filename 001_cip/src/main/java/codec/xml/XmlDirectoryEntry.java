/*
 * Immutable locale directory entry holding user locale name, language code and version, charset, a
 * numeric locale id, and network locale name and version.
 */
package codec.xml;

public final class XmlDirectoryEntry {
    public final String  userLocaleName;
   
    public final String languageCode;

    public final String userLocaleVersion;

    public final String charset;
    
    /**
     * Numeric locale id; the only field that is not a String.
     */
    public final int    localeId;
    
    public final String networkLocaleName;    
    
    public final String networkLocaleVersion;    
    
    /**
     * All values are stored unchecked; localeId is set in a different order from the parameters,
     * which has no effect.
     */
    public XmlDirectoryEntry(String userLocaleName, String languageCode, String userLocaleVersion, String charset, int localeId, String networkLocaleName, String networkLocaleVersion) {
        this.userLocaleName         = userLocaleName;
        this.languageCode      = languageCode;
        this.localeId   = localeId;
        this.userLocaleVersion    = userLocaleVersion;
        this.charset       = charset;
        this.networkLocaleName      = networkLocaleName;
        this.networkLocaleVersion      = networkLocaleVersion;
    }
}
