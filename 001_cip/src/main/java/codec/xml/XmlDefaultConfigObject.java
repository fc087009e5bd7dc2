package codec.xml;

import cip.logger.LogLevel;

/**
 * What the configuration manager keeps of XMLDefault.cnf.xml, the file a phone without a
 * configuration of its own reads: the load it should run (configName, empty for none) and up to
 * five call agents in the order of the file.
 */
public class XmlDefaultConfigObject extends XmlEncodedObject {

    public String configName = "";

    /**
     * Filled with five default objects, so no slot is ever null. Slots at or past callAgentCount
     * hold defaults, not agents from the file.
     */
    public final CallAgentObject[] callAgentInfos = new CallAgentObject[]{
        new CallAgentObject()
        ,new CallAgentObject()
        ,new CallAgentObject()
        ,new CallAgentObject()
        ,new CallAgentObject()
    };

    public int callAgentCount = 0;

    public XmlDefaultConfigObject() {
        super();
    }

    public void setCallAgentInfo(final int _priority, final int _port, final int _mode, final String _host) {
        // A sixth and any later agent is dropped, and logged only at INFO.
        if (callAgentCount < callAgentInfos.length) {
            callAgentInfos[callAgentCount++] = new CallAgentObject(_priority, _port, _host, _mode);
        } else if (XmlLog.isEnabled(LogLevel.INFO)) {
            XmlLog.logger.log(getClass().getName(), "?", "Too Many CallManagerInfo objects! Shedding= " + _host);
        }
    }

    public CallAgentObject[] getCallAgentInfo() {
        // Returns the array itself with all five slots; only the first callAgentCount are from the
        // file.
        return callAgentInfos;
    }
}
