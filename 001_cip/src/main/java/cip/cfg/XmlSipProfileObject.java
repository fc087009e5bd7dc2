/*
 * Reads the SIP profile section of an XML configuration. getXmlNodeMap appends this section's
 * entries to the inherited ones: four nested child objects and a set of integer, boolean and text
 * elements, each keyed by one of the string constants at the bottom. The getters read those
 * elements through the inherited getElement, getIntegerElement, getBooleanElement and
 * getStringElement using the same keys. When a lookup throws IllegalArgumentException, the getter
 * returns a hard-coded fallback, so each getter must be kept in step with its node-map entry.
 */
package cip.cfg;

import codec.xml.BooleanElementDef;
import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;

public final class XmlSipProfileObject extends XmlDocument {
    /**
     * Passes the node path to XmlDocument and adds no state of its own; the class holds nothing
     * but static key constants.
     */
    public XmlSipProfileObject(NodePath path) {
        super(path);
    }

    @Override
    protected final XmlItem[] getXmlNodeMap() {
        // XmlItem.concat combines the parent's entries with this section's, so the inherited
        // entries still apply. Every element a getter reads must have an entry in this array under
        // the same key. For each entry that ends with a value of the getter's type, that value
        // equals the getter's fallback. For example, autoAnswerTimer ends in 0x01 and
        // getAutoAnsTime falls back to 0x01.
        return XmlItem.concat(super.getXmlNodeMap(),
            new XmlItem[] {
                new XmlClassElement(SIP_PROXIES, XmlSipProxiesObject.class, 0, 1),
                new XmlClassElement(SIP_CALL_FEATURES, XmlSipCallFeaturesObject.class, 0, 1),
                new XmlClassElement(SIP_STACK, XmlSipStackObject.class, 0, 1),
                new XmlClassElement(SIP_LINES, XmlSipLineObject.class, 0, 1),

                new IntegerElementDef(AUTO_ANS_TIME, false, 0, 65535, 0x01),
                new BooleanElementDef(AUTO_ANS_ALT_BEHAVIOR, false, false),
                new BooleanElementDef(AUTO_ANS_OVERRIDE, false, true),

                new BooleanElementDef(XFER_ONHOOK_ENABLED, false, false),
                new IntegerElementDef(DSCP_FOR_AUDIO, false, 0, 255, 184),

                new BooleanElementDef(ENABLE_VAD, false, false),
                new TextElementDef(PREFERRED_CODEC, false, 0, 10, "g711ulaw"),
                new IntegerElementDef(VOIP_CONTROL_PORT, false, 0, Integer.MAX_VALUE, 5060),

                new BooleanElementDef(NAT_ENABLED, false, false),
                new TextElementDef(NAT_ADDRESS, false, 0, 48),
                new BooleanElementDef(NAT_RECVD_PROCESSING, false, false),

                new TextElementDef(SOFTKEY_FILE, false, 0, 64, ""),

                new IntegerElementDef(DTMF_AVT_PAY_LOAD, false, 0, 255,
                    101),
                new IntegerElementDef(DTMF_DB_LEVEL, false, 0, 255,
                    3),
                new TextElementDef(DTMF_OUT_OF_BAND, false, 0, 11,
                    "avt"),

                new TextElementDef(DYN_DNS_ADDR1, false, 0, 48, ""),
                new TextElementDef(DYN_DNS_ADDR2, false, 0, 48, ""),
                new TextElementDef(DYN_TFTP_ADDR, false, 0, 48, ""),

                new BooleanElementDef(ALWAYS_USE_PRIMELINE, false, false),
                new BooleanElementDef(ALWAYS_USE_PRIMELINE_VM, false, false),
                new IntegerElementDef(RING_SET_BUSY_ST_POLICY, false, 0, 255, 0x00),

                new TextElementDef(DIAL_TEMPLATE, false, 0, 64, ""),
                new IntegerElementDef(KPML, false, 0, 255, 0x03),
                new TextElementDef(PHONELABEL, false, 0, 12, ""),
                new IntegerElementDef(STUTTER_MSG_WAITING, false, 0, 255, 0x00),

                new BooleanElementDef(CALL_STATS, false, false),

                new IntegerElementDef(OFFHOOK_TO_FIRST_DIGIT_TIMER, false, 0, Integer.MAX_VALUE, 15000),
                new IntegerElementDef(TONE_ON_HOLD_TIMER, false, 0, Integer.MAX_VALUE, 10),
                new IntegerElementDef(SILENT_PERIOD, false, 0, 255, 10),

                new IntegerElementDef(START_MEDIA_PORT, false, 0, Integer.MAX_VALUE, 16384),
                new IntegerElementDef(STOP_MEDIA_PORT, false, 0, Integer.MAX_VALUE, 32766),

                new BooleanElementDef(DISABLE_LOCAL_SPEED_DIAL, false, false),
                new TextElementDef(EXTERNAL_NUMBER_MASK, false, 0, 50, ""),
            });
    }

    /**
     * The cast holds because SIP_PROXIES is registered with XmlSipProxiesObject.class in
     * getXmlNodeMap. Changing one without the other would make a non-null result fail here with
     * ClassCastException.
     */
    public final XmlSipProxiesObject getSipProxy() {
        return ((XmlSipProxiesObject) getElement(SIP_PROXIES));
    }

    /**
     * Like getSipProxy, this relies on SIP_CALL_FEATURES being registered with
     * XmlSipCallFeaturesObject.class in the node map.
     */
    public final XmlSipCallFeaturesObject getSipCallFeature() {
        return ((XmlSipCallFeaturesObject) getElement(SIP_CALL_FEATURES));
    }

    /**
     * Relies on SIP_STACK being registered with XmlSipStackObject.class, so the cast matches the
     * child built for that key.
     */
    public final XmlSipStackObject getSipStack() {
        return ((XmlSipStackObject) getElement(SIP_STACK));
    }

    /**
     * The key is sipLines but the cast is to XmlSipLineObject, the class given for SIP_LINES in
     * the node map; keep the two in agreement.
     */
    public final XmlSipLineObject getSipLines() {
        return ((XmlSipLineObject) getElement(SIP_LINES));
    }

    /**
     * rc is final and assigned only inside the try, while the catch returns at once. The compiler
     * therefore sees rc definitely assigned at the last return. The same shape repeats in every
     * getter below.
     */
    public final int getAutoAnsTime() {
        final int rc;

        try {
            rc = getIntegerElement(AUTO_ANS_TIME);
        }
        catch(IllegalArgumentException iax) {
            // 0x01 is the same number the node map gives autoAnswerTimer after 0 and 65535.
            return 0x01;
        }
        return rc;
    }

    public final boolean getAutoAnsAltBehavior() {
        final boolean rc;

        try {
            rc = getBooleanElement(AUTO_ANS_ALT_BEHAVIOR);
        }
        catch(IllegalArgumentException iax) {
            return false;
        }
        return rc;
    }

    /**
     * This is the only boolean getter in this class whose fallback is true, matching the true
     * passed for AUTO_ANS_OVERRIDE. A failed lookup therefore reads as the override being on.
     */
    public final boolean getAutoAnsOverride() {
        final boolean rc;

        try {
            rc = getBooleanElement(AUTO_ANS_OVERRIDE);
        }
        catch(IllegalArgumentException iax) {
            return true;
        }
        return rc;
    }

    public final boolean getXferOnhookEnabled() {
        final boolean rc;

        try {
            rc = getBooleanElement(XFER_ONHOOK_ENABLED);
        }
        catch(IllegalArgumentException iax) {
            return false;
        }
        return rc;
    }

    public final int getDscpForAudio() {
        final int rc;

        try {
            rc = getIntegerElement(DSCP_FOR_AUDIO);
        }
        catch(IllegalArgumentException iax) {
            // 0xB8 is hexadecimal for 184, the decimal value written in the node map, so the
            // fallback and the map agree.
            return 0xB8;
        }
        return rc;
    }

    public final boolean getEnableVad() {
        final boolean rc;

        try {
            rc = getBooleanElement(ENABLE_VAD);
        }
        catch(IllegalArgumentException iax) {
            return false;
        }
        return rc;
    }

    /**
     * The fallback string has eight characters, within the 10 passed for this text entry in the
     * node map.
     */
    public final String getPreferredCodec() {
        final String rc;

        try {
            rc = getStringElement(PREFERRED_CODEC);
        }
        catch(IllegalArgumentException iax) {
            return "g711ulaw";
        }
        return rc;
    }

    public final int getVoIPControlPort() {
        final int rc;

        try {
            rc = getIntegerElement(VOIP_CONTROL_PORT);
        }
        catch(IllegalArgumentException iax) {
            // 5060 is also the fallback for every proxy port in XmlSipProxiesObject, so unset
            // control and proxy ports read the same.
            return 5060;
        }
        return rc;
    }

    public final boolean getNatEnabled() {
        final boolean rc;

        try {
            rc = getBooleanElement(NAT_ENABLED);
        }
        catch(IllegalArgumentException iax) {
            return false;
        }
        return rc;
    }

    /**
     * NAT_ADDRESS is declared in the node map without a trailing string value. The empty string
     * here is therefore this getter's own fallback, not a copy of a value in the map.
     */
    public final String getNatAddress() {
        final String rc;

        try {
            rc = getStringElement(NAT_ADDRESS);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    public final boolean getNatRecvdProcessing() {
        final boolean rc;

        try {
            rc = getBooleanElement(NAT_RECVD_PROCESSING);
        }
        catch(IllegalArgumentException iax) {
            return false;
        }
        return rc;
    }

    public final String getSoftkeyFile() {
        final String rc;

        try {
            rc = getStringElement(SOFTKEY_FILE);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    public final int getDtmfAvtPayLoad() {
        final int rc;

        try {
            rc = getIntegerElement(DTMF_AVT_PAY_LOAD);
        }
        catch(IllegalArgumentException iax) {
            // 101 repeats the last value of the dtmfAvtPayload entry, given after 0 and 255.
            return 101;
        }
        return rc;
    }

    public final int getDtmfDbLevel() {
        final int rc;

        try {
            rc = getIntegerElement(DTMF_DB_LEVEL);
        }
        catch(IllegalArgumentException iax) {
            return 3;
        }
        return rc;
    }

    public final String getDtmfOutOfBand() {
        final String rc;

        try {
            rc = getStringElement(DTMF_OUT_OF_BAND);
        }
        catch(IllegalArgumentException iax) {
            // "avt" is three characters, well within the 11 passed for this text entry.
            return "avt";
        }
        return rc;
    }

    public final String getDynDnsAddr1() {
        final String rc;

        try {
            rc = getStringElement(DYN_DNS_ADDR1);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    public final String getDynDnsAddr2() {
        final String rc;

        try {
            rc = getStringElement(DYN_DNS_ADDR2);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    public final String getDynTftpAddr() {
        final String rc;

        try {
            rc = getStringElement(DYN_TFTP_ADDR);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    public final boolean getAlwaysUsePrimeline() {
        final boolean rc;

        try {
            rc = getBooleanElement(ALWAYS_USE_PRIMELINE);
        }
        catch(IllegalArgumentException iax) {
            return false;
        }
        return rc;
    }

    public final boolean getAlwaysUsePrimelineVm() {
        final boolean rc;

        try {
            rc = getBooleanElement(ALWAYS_USE_PRIMELINE_VM);
        }
        catch(IllegalArgumentException iax) {
            return false;
        }
        return rc;
    }

    public final int getRingSetBusyStPolicy() {
        final int rc;

        try {
            rc = getIntegerElement(RING_SET_BUSY_ST_POLICY);
        }
        catch(IllegalArgumentException iax) {
            // Written 0x00 in the node map; both are zero.
            return 0x0;
        }
        return rc;
    }

    public final String getDialTemplate() {
        final String rc;

        try {
            rc = getStringElement(DIAL_TEMPLATE);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    public final int getKpml() {
        final int rc;

        try {
            rc = getIntegerElement(KPML);
        }
        catch(IllegalArgumentException iax) {
            // 0x03 repeats the kpml entry, so map and getter agree on the fallback.
            return 0x03;
        }
        return rc;
    }

    public final String getPhonelabel() {
        final String rc;

        try {
            rc = getStringElement(PHONELABEL);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    public final int getStutterMsgWaiting() {
        final int rc;

        try {
            rc = getIntegerElement(STUTTER_MSG_WAITING);
        }
        catch(IllegalArgumentException iax) {
            return 0x0;
        }
        return rc;
    }

    public final boolean getCallStats() {
        final boolean rc;

        try {
            rc = getBooleanElement(CALL_STATS);
        }
        catch(IllegalArgumentException iax) {
            return false;
        }
        return rc;
    }

    public final int getOffhookToFirstDigitTimer() {
        final int rc;

        try {
            rc = getIntegerElement(OFFHOOK_TO_FIRST_DIGIT_TIMER);
        }
        catch(IllegalArgumentException iax) {
            // 15000 matches the node map; the entry pairs it with Integer.MAX_VALUE rather than
            // 255 as for the short counters.
            return 15000;
        }
        return rc;
    }

    public final int getToneOnHoldTimer() {
        final int rc;

        try {
            rc = getIntegerElement(TONE_ON_HOLD_TIMER);
        }
        catch(IllegalArgumentException iax) {
            return 10;
        }
        return rc;
    }

    public final int getSilentPeriod() {
        final int rc;

        try {
            rc = getIntegerElement(SILENT_PERIOD);
        }
        catch(IllegalArgumentException iax) {
            // This reads the element named silentPeriodBetweenCallWaitingBursts; 10 matches its
            // entry.
            return 10;
        }
        return rc;
    }

    /**
     * The start and stop fallbacks, 16384 and 32766, mirror the map. Nothing in this class checks
     * that the configured start is below the stop, so a caller reading both must handle values in
     * either order.
     */
    public final int getStartMediaPort() {
        final int rc;

        try {
            rc = getIntegerElement(START_MEDIA_PORT);
        }
        catch(IllegalArgumentException iax) {
            return 16384;
        }
        return rc;
    }

    public final int getStopMediaPort() {
        final int rc;

        try {
            rc = getIntegerElement(STOP_MEDIA_PORT);
        }
        catch(IllegalArgumentException iax) {
            return 32766;
        }
        return rc;
    }

    public final boolean getDisableLocalSpeedDial() {
        final boolean rc;

        try {
            rc = getBooleanElement(DISABLE_LOCAL_SPEED_DIAL);
        }
        catch(IllegalArgumentException iax) {
            return false;
        }
        return rc;
    }

    /**
     * The fallback is empty, matching the entry, which passes 50 after 0 for this text element.
     */
    public final String getExternalNumberMask() {
        final String rc;

        try {
            rc = getStringElement(EXTERNAL_NUMBER_MASK);
        }
        catch(IllegalArgumentException iax) {
            return "";
        }
        return rc;
    }

    // ----------------------------- Inner Members ------------------------------
    private static final String SIP_PROXIES = "sipProxies";
    /**
     * Each key below appears once in getXmlNodeMap and once in its getter. Both use the string,
     * not the constant's name, so a rename of the string changes the XML name for both at once.
     */
    private static final String SIP_CALL_FEATURES = "sipCallFeatures";
    private static final String SIP_STACK = "sipStack";
    private static final String SIP_LINES = "sipLines";

    private static final String AUTO_ANS_TIME = "autoAnswerTimer";
    private static final String AUTO_ANS_ALT_BEHAVIOR = "autoAnswerAltBehavior";
    private static final String AUTO_ANS_OVERRIDE = "autoAnswerOverride";
    private static final String XFER_ONHOOK_ENABLED = "transferOnhookEnabled";
    private static final String DSCP_FOR_AUDIO = "dscpForAudio";
    private static final String ENABLE_VAD = "enableVad";
    private static final String PREFERRED_CODEC = "preferredCodec";
    private static final String VOIP_CONTROL_PORT = "voipControlPort";

    private static final String NAT_ENABLED = "natEnabled";
    private static final String NAT_ADDRESS = "natAddress";
    private static final String NAT_RECVD_PROCESSING = "natReceivedProcessing";

    private static final String SOFTKEY_FILE = "softKeyFile";
    private static final String DTMF_AVT_PAY_LOAD = "dtmfAvtPayload";
    private static final String DTMF_DB_LEVEL = "dtmfDbLevel";
    /**
     * The XML name is dtmfOutofBand with a lowercase "of"; lookups pass this exact string, so keep
     * the spelling as written.
     */
    private static final String DTMF_OUT_OF_BAND = "dtmfOutofBand";

    private static final String DYN_DNS_ADDR1 = "dynDnsAddr1";
    private static final String DYN_DNS_ADDR2 = "dynDnsAddr2";
    private static final String DYN_TFTP_ADDR = "dynTftpAddr";

    private static final String ALWAYS_USE_PRIMELINE = "alwaysUsePrimeLine";
    private static final String ALWAYS_USE_PRIMELINE_VM = "alwaysUsePrimeLineVoiceMail";
    /**
     * The getter getRingSetBusyStPolicy reads this longer XML name.
     */
    private static final String RING_SET_BUSY_ST_POLICY = "ringSettingBusyStationPolicy";

    private static final String DIAL_TEMPLATE = "dialTemplate";
    private static final String KPML = "kpml";
    private static final String PHONELABEL = "phoneLabel";
    private static final String STUTTER_MSG_WAITING = "stutterMsgWaiting";

    private static final String CALL_STATS = "callStats";

    private static final String OFFHOOK_TO_FIRST_DIGIT_TIMER = "offhookToFirstDigitTimer";
    private static final String TONE_ON_HOLD_TIMER = "toneOnHoldTimer";
    /**
     * The constant and getter say silent period, but the XML element name is the longer string
     * here.
     */
    private static final String SILENT_PERIOD = "silentPeriodBetweenCallWaitingBursts";

    private static final String START_MEDIA_PORT = "startMediaPort";
    private static final String STOP_MEDIA_PORT = "stopMediaPort";

    /**
     * getDisableLocalSpeedDial reads this element, whose XML name ends in Config.
     */
    private static final String DISABLE_LOCAL_SPEED_DIAL = "disableLocalSpeedDialConfig";
    private static final String EXTERNAL_NUMBER_MASK = "externalNumberMask";
}
