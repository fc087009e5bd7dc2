/*
 * Models the proxies child of the SIP profile: three proxy host strings, each paired with a port,
 * plus a register flag. These are appended to the inherited node map under the key constants
 * below. Each getter reads its element by key. When the lookup throws IllegalArgumentException, it
 * returns a fixed fallback: an empty host, port 5060, or false.
 */
package cip.cfg;

import codec.xml.BooleanElementDef;
import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

public final class XmlSipProxiesObject extends XmlElement2 {
    public XmlSipProxiesObject(NodePath path) {
        super(path);
    }

    @Override
    protected final XmlItem[] getXmlNodeMap() {
        // The backup, emergency and outbound proxies share one shape. Each is a host text entry
        // with 48 after the 0, followed by a port entry ending in 5060. Adding another proxy means
        // a new pair here, two keys and two getters.
        return XmlItem.concat(super.getXmlNodeMap(),
            new XmlItem[] {
                new TextElementDef(BPROXY, false, 0, 48, ""),

                new IntegerElementDef(BPROXY_PORT, false, 0, Integer.MAX_VALUE, 5060),

                new TextElementDef(EPROXY, false, 0, 48, ""),

                new IntegerElementDef(EPROXY_PORT, false, 0, Integer.MAX_VALUE, 5060),

                new TextElementDef(OPROXY, false, 0, 48, ""),

                new IntegerElementDef(OPROXY_PORT, false, 0, Integer.MAX_VALUE, 5060),

                new BooleanElementDef(REGISTER_WITH_PROXY, false, false),
            });
    }

    public final String getBproxy() {
        final String rc;

        try
        {
            rc = getStringElement(BPROXY);
        }
        catch(IllegalArgumentException iax)
        {
            return "";
        }
        return rc;
    }

    /**
     * 5060 is the fallback for all three proxy ports, matching the entries, so an unread port
     * always comes back as 5060.
     */
    public final int getBproxyPort() {
        final int rc;

        try
        {
            rc = getIntegerElement(BPROXY_PORT);
        }
        catch(IllegalArgumentException iax)
        {
            return 5060;
        }
        return rc;
    }

    public final String getEproxy() {
        final String rc;

        try
        {
            rc = getStringElement(EPROXY);
        }
        catch(IllegalArgumentException iax)
        {
            return "";
        }
        return rc;
    }

    public final int getEproxyPort() {
        final int rc;

        try
        {
            rc = getIntegerElement(EPROXY_PORT);
        }
        catch(IllegalArgumentException iax)
        {
            return 5060;
        }
        return rc;
    }

    public final String getOproxy() {
        final String rc;

        try
        {
            rc = getStringElement(OPROXY);
        }
        catch(IllegalArgumentException iax)
        {
            return "";
        }
        return rc;
    }

    public final int getOproxyPort() {
        final int rc;

        try
        {
            rc = getIntegerElement(OPROXY_PORT);
        }
        catch(IllegalArgumentException iax)
        {
            return 5060;
        }
        return rc;
    }

    /**
     * Falls back to false, the value in the node map, so a failed lookup reads as not registering
     * with a proxy.
     */
    public final boolean getRegisterWithProxy() {
        final boolean rc;

        try {
            rc = getBooleanElement(REGISTER_WITH_PROXY);
        }
        catch(IllegalArgumentException iax) {
            return false;
        }
        return rc;
    }

    // ------------------------------ Inner Members --------------------------------
    private static final String BPROXY = "backupProxy";
    /**
     * Each host key, without the Port suffix, names the text element; the matching Port key names
     * its integer partner.
     */
    private static final String BPROXY_PORT = "backupProxyPort";

    private static final String EPROXY = "emergencyProxy";
    private static final String EPROXY_PORT = "emergencyProxyPort";

    private static final String OPROXY = "outboundProxy";
    private static final String OPROXY_PORT = "outboundProxyPort";

    private static final String REGISTER_WITH_PROXY = "registerWithProxy";
}
