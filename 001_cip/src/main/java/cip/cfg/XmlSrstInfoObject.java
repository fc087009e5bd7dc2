/*
 * Models an SRST information element. It holds a uuid attribute, an option string, three address
 * and port pairs, three SIP address and port pairs, a secure flag stored as text, and a binary
 * certificate. getXmlNodeMap appends these to the inherited entries, taking text and binary sizes
 * from the *_MAX constants at the bottom. Each getter reads one value by key and returns a fixed
 * fallback when the inherited accessor throws IllegalArgumentException. Those fallbacks match the
 * entries, including null for the certificate.
 */
package cip.cfg;

import codec.xml.BinaryElementDef;
import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlStringAttribute;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

public final class XmlSrstInfoObject extends XmlElement2 {
    public XmlSrstInfoObject(NodePath path) {
        super(path);
    }

    @Override
    protected final XmlItem[] getXmlNodeMap() {
        // uuid is registered as an XmlStringAttribute rather than an element, so its getter uses
        // getStringAttribute. The plain ports end in 0 while the SIP ports end in 5060. The two
        // address groups use different size constants, 20 and 48.
        return XmlItem.concat(super.getXmlNodeMap(),
            new XmlItem[] {
                new XmlStringAttribute(UUID, false, 0, UUID_MAX, ""),

                new TextElementDef(SRST_OPTION, false, 0, SRST_OPTION_MAX, ""),

                new TextElementDef(IP_ADDR1, false, 0, IP_ADDR_MAX, ""),

                new IntegerElementDef(PORT1, false, 0, Integer.MAX_VALUE, 0),

                new TextElementDef(IP_ADDR2, false, 0, IP_ADDR_MAX, ""),

                new IntegerElementDef(PORT2, false, 0, Integer.MAX_VALUE, 0),

                new TextElementDef(IP_ADDR3, false, 0, IP_ADDR_MAX, ""),

                new IntegerElementDef(PORT3, false, 0, Integer.MAX_VALUE, 0),

                new TextElementDef(SIP_IPADDR1, false, 0, SIP_IPADDR_MAX, ""),

                new IntegerElementDef(SIP_PORT1, false, 0, Integer.MAX_VALUE, 5060),

                new TextElementDef(SIP_IPADDR2, false, 0, SIP_IPADDR_MAX, ""),

                new IntegerElementDef(SIP_PORT2, false, 0, Integer.MAX_VALUE, 5060),

                new TextElementDef(SIP_IPADDR3, false, 0, SIP_IPADDR_MAX, ""),

                new IntegerElementDef(SIP_PORT3, false, 0, Integer.MAX_VALUE, 5060),

                new TextElementDef(IS_SECURE, false, 0, IS_SECURE_MAX, "false"),

                new BinaryElementDef(CERTIFICATE, false, 0, CERTIFICATE_MAX, null),
            });
    }

    /**
     * Uses getStringAttribute to match the XmlStringAttribute declaration of UUID; the other
     * getters use element accessors.
     */
    public final String getUuid() {
        final String rc;

        try {
            rc = getStringAttribute(UUID);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    public final String getSrstOption() {
        final String rc;

        try {
            rc = getStringElement(SRST_OPTION);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    public final String getIpAddr1() {
        final String rc;

        try {
            rc = getStringElement(IP_ADDR1);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    /**
     * The plain ports fall back to 0, as in their entries, unlike the SIP ports below, which fall
     * back to 5060.
     */
    public final int getPort1() {
        final int rc;

        try {
            rc = getIntegerElement(PORT1);
        }
        catch(IllegalArgumentException iax) {
            return 0;
        }
        return rc;
    }

    public final String getIpAddr2() {
        final String rc;

        try {
            rc = getStringElement(IP_ADDR2);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    public final int getPort2() {
        final int rc;

        try {
            rc = getIntegerElement(PORT2);
        }
        catch(IllegalArgumentException iax) {
            return 0;
        }
        return rc;
    }

    public final String getIpAddr3() {
        final String rc;

        try {
            rc = getStringElement(IP_ADDR3);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    public final int getPort3() {
        final int rc;

        try {
            rc = getIntegerElement(PORT3);
        }
        catch(IllegalArgumentException iax) {
            return 0;
        }
        return rc;
    }

    /**
     * The SIP addresses are sized by SIP_IPADDR_MAX, 48, while the plain addresses above use
     * IP_ADDR_MAX, 20.
     */
    public final String getSipIpaddr1() {
        final String rc;

        try {
            rc = getStringElement(SIP_IPADDR1);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    /**
     * Each SIP port falls back to 5060, matching its entry and the proxy ports elsewhere in this
     * package.
     */
    public final int getSipPort1() {
        final int rc;

        try {
            rc = getIntegerElement(SIP_PORT1);
        }
        catch(IllegalArgumentException iax) {
            return 5060;
        }
        return rc;
    }

    public final String getSipIpaddr2() {
        final String rc;

        try {
            rc = getStringElement(SIP_IPADDR2);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    public final int getSipPort2() {
        final int rc;

        try {
            rc = getIntegerElement(SIP_PORT2);
        }
        catch(IllegalArgumentException iax) {
            return 5060;
        }
        return rc;
    }

    public final String getSipIpaddr3() {
        final String rc;

        try {
            rc = getStringElement(SIP_IPADDR3);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    public final int getSipPort3() {
        final int rc;

        try {
            rc = getIntegerElement(SIP_PORT3);
        }
        catch(IllegalArgumentException iax) {
            return 5060;
        }
        return rc;
    }

    /**
     * isSecure is stored as text, so this returns a string such as "false", not a boolean, and
     * callers must compare or parse it. IS_SECURE_MAX of 6 leaves room for "false", which is 5
     * characters.
     */
    public final String getIsSecure() {
        final String rc;

        try {
            rc = getStringElement(IS_SECURE);
        }
        catch(IllegalArgumentException iax) {
            return "false";
        }
        return rc;
    }

    /**
     * Returns null, not an empty array, when the lookup throws, matching the null at the end of
     * the certificate entry. Callers must check for null before using the bytes.
     */
    public final byte[] getCertificate() {
        final byte[] rc;

        try {
            rc = getByteArrayElement(CERTIFICATE);
        }
        catch(IllegalArgumentException iax) {
            return null;
        }
        return rc;
    }
    // ---------------------------------------- Inner Members --------------------
    private static final String UUID = "uuid";
    /**
     * UUID names an attribute while the remaining keys name child elements, as declared in
     * getXmlNodeMap.
     */
    private static final String SRST_OPTION = "srstOption";
    private static final String IP_ADDR1 = "ipAddr1";
    private static final String PORT1 = "port1";
    private static final String IP_ADDR2 = "ipAddr2";
    private static final String PORT2 = "port2";
    private static final String IP_ADDR3 = "ipAddr3";
    private static final String PORT3 = "port3";
    private static final String SIP_IPADDR1 = "sipIpAddr1";
    private static final String SIP_PORT1 = "sipPort1";
    private static final String SIP_IPADDR2 = "sipIpAddr2";
    private static final String SIP_PORT2 = "sipPort2";
    private static final String SIP_IPADDR3 = "sipIpAddr3";
    private static final String SIP_PORT3 = "sipPort3";
    private static final String IS_SECURE = "isSecure";
    private static final String CERTIFICATE = "certificate";

    // Size limits of the elements.
    private static final int UUID_MAX = 64;
    /**
     * SRST_OPTION_MAX is 33. The plain addresses are limited to 20 and the SIP addresses to 48,
     * the same 48 used for proxy hosts in XmlSipProxiesObject.
     */
    private static final int SRST_OPTION_MAX = 33;
    private static final int IP_ADDR_MAX = 20;
    private static final int SIP_IPADDR_MAX = 48;
    private static final int IS_SECURE_MAX = 6;
    /**
     * CERTIFICATE_MAX, 2000, is the size passed to BinaryElementDef for the certificate entry.
     */
    private static final int CERTIFICATE_MAX = 2000;
}
