package codec.xml;

/**
 * The SIP flavour of the default configuration: the first line is named after the
 * auto-registration name of the file and uses the call agents as its proxies.
 */
public class XmlSipDefaultConfigObject extends XmlDefaultConfigObject {

    public String lineName = "";

    /**
     * The same array as callAgentInfos, not a copy, so agents added by setCallAgentInfo appear
     * here.
     */
    public final CallAgentObject[] callManagers = callAgentInfos;

    public XmlSipDefaultConfigObject() {
        super();
    }

    public void setAutoRegName(final String _autoRegName) {
        // null is stored as the empty name.
        lineName = _autoRegName == null ? "" : _autoRegName;
    }
}
