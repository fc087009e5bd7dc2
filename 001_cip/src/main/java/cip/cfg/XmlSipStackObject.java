/*
 * Models the SIP stack child of the profile: retransmission counts, expiry and delta timers, the
 * T1 and T2 timers, a redirect count, a remote party flag and a user info string. getXmlNodeMap
 * appends these to the inherited entries under the keys below. Each getter reads one element by
 * key and returns a hard-coded fallback when the inherited lookup throws IllegalArgumentException.
 * Wherever an entry ends with a value of the getter's type, that value and the fallback are the
 * same, so change them together.
 */
package cip.cfg;

import codec.xml.BooleanElementDef;
import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

public final class XmlSipStackObject extends XmlElement2 {
    public XmlSipStackObject(NodePath path) {
        super(path);
    }

    @Override
    protected final XmlItem[] getXmlNodeMap() {
        // Every integer entry here uses Integer.MAX_VALUE as its upper number except maxRedirects,
        // which uses 255. remotePartyID is the only entry given nothing after its flag.
        return XmlItem.concat(super.getXmlNodeMap(),
            new XmlItem[] {
                new IntegerElementDef(SIPINVITE_RETX, false, 0, Integer.MAX_VALUE, 6),

                new IntegerElementDef(SIP_RETX, false, 0, Integer.MAX_VALUE, 10),

                new IntegerElementDef(TIMER_INVITE_EXPIRES, false, 0, Integer.MAX_VALUE, 180),

                new IntegerElementDef(TIMER_REGISTER_EXPIRES, false, 0, Integer.MAX_VALUE, 3600),

                new IntegerElementDef(TIMER_REGISTER_DELTA, false, 0, Integer.MAX_VALUE, 5),

                new IntegerElementDef(TIMER_KEEPALIVE_EXPIRES, false, 0, Integer.MAX_VALUE, 120),

                new IntegerElementDef(TIMER_SUBSCRIBE_EXPIRE, false, 0, Integer.MAX_VALUE, 120),

                new IntegerElementDef(TIMER_SUBSCRIBE_DELTA, false, 0, Integer.MAX_VALUE, 5),

                new IntegerElementDef(TIMERT1, false, 0, Integer.MAX_VALUE, 500),

                new IntegerElementDef(TIMERT2, false, 0, Integer.MAX_VALUE, 4000),

                new IntegerElementDef(MAX_REDIRECTS, false, 0, 255, 70),

                new BooleanElementDef(REMOTE_PARTYID, false),

                new TextElementDef(USER_INFO, false, 0, 7, "none"),
            });
    }

    /**
     * Falls back to 6, the same count as its entry; the sibling sipRetx falls back to 10.
     */
    public final int getSipinviteRetx() {
        final int rc;

        try {
            rc = getIntegerElement(SIPINVITE_RETX);
        }
        catch(IllegalArgumentException iax) {
            return 6;
        }
        return rc;
    }

    public final int getSipRetx() {
        final int rc;

        try
        {
            rc = getIntegerElement(SIP_RETX);
        }
        catch(IllegalArgumentException iax)
        {
            return 10;
        }
        return rc;
    }

    public final int getTimerInviteExpires() {
        final int rc;

        try {
            rc = getIntegerElement(TIMER_INVITE_EXPIRES);
        }
        catch(IllegalArgumentException iax) {
            return 180;
        }
        return rc;
    }

    /**
     * 3600 mirrors the map. Register and subscribe each pair an expiry with a delta of 5, read by
     * separate getters, so any caller combining them does the arithmetic itself.
     */
    public final int getTimerRegisterExpires() {
        final int rc;

        try {
            rc = getIntegerElement(TIMER_REGISTER_EXPIRES);
        }
        catch(IllegalArgumentException iax) {
            return 3600;
        }
        return rc;
    }

    public final int getTimerRegisterDelta() {
        final int rc;

        try {
            rc = getIntegerElement(TIMER_REGISTER_DELTA);
        }
        catch(IllegalArgumentException iax) {
            return 5;
        }
        return rc;
    }

    public final int getTimerKeepaliveExpires() {
        final int rc;

        try {
            rc = getIntegerElement(TIMER_KEEPALIVE_EXPIRES);
        }
        catch(IllegalArgumentException iax) {
            return 120;
        }
        return rc;
    }

    /**
     * The getter and constant say Expire, but the XML name read is timerSubscribeExpires; 120
     * matches its entry.
     */
    public final int getTimerSubscribeExpire() {
        final int rc;

        try {
            rc = getIntegerElement(TIMER_SUBSCRIBE_EXPIRE);
        }
        catch(IllegalArgumentException iax) {
            return 120;
        }
        return rc;
    }

    public final int getTimerSubscribeDelta() {
        final int rc;

        try {
            rc = getIntegerElement(TIMER_SUBSCRIBE_DELTA);
        }
        catch(IllegalArgumentException iax) {
            return 5;
        }
        return rc;
    }

    /**
     * T1 and T2 fall back to 500 and 4000. Nothing here checks that a configured T1 stays below
     * T2, so callers using both must not assume that order.
     */
    public final int getTimert1() {
        final int rc;

        try {
            rc = getIntegerElement(TIMERT1);
        }
        catch(IllegalArgumentException iax) {
            return 500;
        }
        return rc;
    }

    public final int getTimert2() {
        final int rc;

        try {
            rc = getIntegerElement(TIMERT2);
        }
        catch(IllegalArgumentException iax) {
            return 4000;
        }
        return rc;
    }

    /**
     * 70 repeats the entry, which alone in this map passes 255 rather than Integer.MAX_VALUE.
     */
    public final int getMaxRedirects() {
        final int rc;

        try {
            rc = getIntegerElement(MAX_REDIRECTS);
        }
        catch(IllegalArgumentException iax) {
            return 70;
        }
        return rc;
    }

    /**
     * "none" is four characters, within the 7 passed for this text entry.
     */
    public final String getUserInfo() {
        final String rc;

        try
        {
            rc = getStringElement(USER_INFO);
        }
        catch(IllegalArgumentException iax)
        {
            return "none";
        }
        return rc;
    }

    /**
     * remotePartyID has no trailing value in its entry, so false here is this getter's own
     * fallback rather than a copy from the map.
     */
    public final boolean getRemotePartyid() {
        final boolean rc;

        try {
            rc = getBooleanElement(REMOTE_PARTYID);
        }
        catch(IllegalArgumentException iax) {
            return false;
        }
        return rc;
    }

    // --------------------------------------- Inner Members ------------------------
    private static final String SIPINVITE_RETX = "sipInviteRetx";
    /**
     * Lookups use these strings, not the constant names. Keep the XML capitalisation, such as
     * timerKeepAliveExpires and remotePartyID, exactly as written.
     */
    private static final String SIP_RETX = "sipRetx";
    private static final String TIMER_INVITE_EXPIRES = "timerInviteExpires";
    private static final String TIMER_REGISTER_EXPIRES = "timerRegisterExpires";
    private static final String TIMER_REGISTER_DELTA = "timerRegisterDelta";
    private static final String TIMER_KEEPALIVE_EXPIRES = "timerKeepAliveExpires";
    private static final String TIMER_SUBSCRIBE_EXPIRE = "timerSubscribeExpires";
    private static final String TIMER_SUBSCRIBE_DELTA = "timerSubscribeDelta";
    private static final String TIMERT1 = "timerT1";
    private static final String TIMERT2 = "timerT2";
    private static final String MAX_REDIRECTS = "maxRedirects";
    private static final String REMOTE_PARTYID = "remotePartyID";
    private static final String USER_INFO = "userInfo";

}
