/*
 * Holds one immutable set of SIP stack values: the constructor copies its thirteen arguments into
 * public final fields in the same order, and readers take the values straight from the fields,
 * with no getters.
 */
package codec.xml;

/**
 * The SIP stack settings of a SIP profile (the sipStack element of the configuration file), in
 * the order XmlSipConfigObject.setSipStack receives them.
 */
public final class SipStack {
    /**
     * Eleven of the thirteen fields are ints, so a caller who swaps two int arguments of the
     * positional constructor gets no compile error and silently stores the wrong setting.
     */
    public final int inviteRetx;
    public final int retx;
    public final int timerInviteExpires;
    public final int timerRegisterExpires;
    public final int timerRegisterDelta;
    public final int timerKeepaliveExpires;
    public final int timerSubscribeExpires;
    public final int timerSubscribeDelta;
    public final int timerT1;
    public final int timerT2;
    public final int maxRedirects;
    public final boolean remotePartyId;
    public final String userInfo;

    // Constructor
    public SipStack(
            final int inviteRetx,
            final int retx,
            final int timerInviteExpires,
            final int timerRegisterExpires,
            final int timerRegisterDelta,
            final int timerKeepaliveExpires,
            final int timerSubscribeExpires,
            final int timerSubscribeDelta,
            final int timerT1,
            final int timerT2,
            final int maxRedirects,
            final boolean remotePartyId,
            final String userInfo) {
        // Each argument is stored as given, with no range check, so a zero or negative timer or a
        // null userInfo reaches readers unchanged.
        this.inviteRetx = inviteRetx;
        this.retx = retx;
        this.timerInviteExpires = timerInviteExpires;
        this.timerRegisterExpires = timerRegisterExpires;
        this.timerRegisterDelta = timerRegisterDelta;
        this.timerKeepaliveExpires = timerKeepaliveExpires;
        this.timerSubscribeExpires = timerSubscribeExpires;
        this.timerSubscribeDelta = timerSubscribeDelta;
        this.timerT1 = timerT1;
        this.timerT2 = timerT2;
        this.maxRedirects = maxRedirects;
        this.remotePartyId = remotePartyId;
        this.userInfo = userInfo;
    }
}
