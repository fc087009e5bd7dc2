/*
 * Decodes a call-setup message of fixed-width name and number fields, plus an optional trailing
 * call mode and presentation flags, then registers the call with the call agent. decode fills the
 * fields in wire order. execute maps the numeric call type and flags to enums, blanks the names
 * and numbers that flagMask selects, and hands four name/number pairs to addCall. On protocol
 * version 11 or later it also sets the authentication state separately. decode must run before
 * execute, because execute reads only what decode stored.
 */
package cip.sccp;

import callagent.AuthenticationState;
import callagent.CallId;
import callagent.StringPair;
import callagent.CallType;
import cip.l10n.Phrases;

import java.io.IOException;

class CallSetupMessage extends CcMessage {

    protected int sequence;
    protected int priority;
    protected int callType;
    protected String calledName;
    protected String calledNumber;
    protected String callingName;
    protected String callingNumber;
    protected String redirectName;
    protected String redirectNumber;
    protected String originalName;
    protected String originalNumber;
    protected String lineLabel;
    protected String lineDescription;
    protected String subscriberId;
    protected String deviceName;
    protected int flags;
    protected int flagMask;
    protected CallId callMode;

    /**
     * Defaults used when the trailing block is absent: call mode ZERO, flags 0 (which execute maps
     * to UNKNOWN), and a mask of 0 that hides nothing.
     */
    public CallSetupMessage() {
        callMode = CallId.ZERO;
        flags = 0;
        flagMask = 0;
    }

    @Override
    void decode(MessageReader reader) throws IOException {
        // Names take 40 bytes, and numbers, labels and ids take 24 bytes; the order below is the
        // wire order and must not change.
        calledName = reader.readString(40);
        calledNumber = reader.readString(24);
        callingName = reader.readString(40);
        callingNumber = reader.readString(24);
        callHandle = reader.readIdPair();
        callType = reader.readInt();
        this.redirectName = reader.readString(40);
        redirectNumber = reader.readString(24);
        originalName = reader.readString(40);
        originalNumber = reader.readString(24);
        priority = reader.readInt();
        sequence = reader.readInt();
        this.lineLabel = reader.readString(24);
        lineDescription = reader.readString(24);
        subscriberId = reader.readString(24);
        deviceName = reader.readString(24);
        // The trailing call mode, flags and mask are read only when at least 5 bytes are left;
        // otherwise the constructor defaults stay.
        if (reader.getRemaining() >= 5) {
            boolean invalid = false;
            try {
                // An unknown call id is only noted here, so flags and flagMask are still read and
                // stored before the ProtocolException is thrown.
                callMode = CallId.of(reader.readInt());
            } catch (IllegalArgumentException e) {
                invalid = true;
            }
            flags = reader.readInt();
            flagMask = reader.readInt();
            if (invalid) {
                throw new ProtocolException(
                        "Invalid Call id", 143);
            }
        }
    }

    @Override
    final void execute() {
        CallType resolvedType;
        switch (callType) {
            case 1: // '\001'
                resolvedType = CallType.INBOUND;
                break;

            case 2: // '\002'
                resolvedType = CallType.OUTBOUND;
                break;

            case 3: // '\003'
                resolvedType = CallType.FORWARD;
                break;

            default:
                resolvedType = CallType.UNKNOWN;
                break;
        }

        AuthenticationState resolvedFlag;
        switch (flags) {
            case 1: // '\001'
                resolvedFlag = AuthenticationState.UNAUTHENTICATED;
                break;

            case 2: // '\002'
                resolvedFlag = AuthenticationState.AUTHENTICATED;
                break;

            case 3: // '\003'
                resolvedFlag = AuthenticationState.ENCRYPTED;
                break;

            default:
                resolvedFlag = AuthenticationState.UNKNOWN;
                break;
        }

        // The suppression switch sets every mask bit, so all four names and all four numbers are
        // hidden whatever was decoded.
        if (SccpMessageFactory.suppressCallerId) {
            flagMask = 0xffffffff;
        }

        // Hidden names are replaced by phrase 154 and hidden numbers become empty strings; for
        // example, a mask of 0x0C (4 | 8) hides only the calling name and the calling number.
        String s = Phrases.getPhrase(154);

        // Each bit of the mask hides one name or number
        if ((flagMask & 1) != 0) {
            calledName = s;
        }
        if ((flagMask & 2) != 0) {
            calledNumber = "";
        }
        if ((flagMask & 4) != 0) {
            callingName = s;
        }
        if ((flagMask & 8) != 0) {
            callingNumber = "";
        }
        if ((flagMask & 0x10) != 0) {
            redirectName = s;
        }
        if ((flagMask & 0x20) != 0) {
            redirectNumber = "";
        }
        if ((flagMask & 0x40) != 0) {
            originalName = s;
        }
        if ((flagMask & 0x80) != 0) {
            originalNumber = "";
        }
        // The fields are overwritten in place, so the pairs passed here already carry the masked
        // values.
        getCallAgent().addCall(callHandle, resolvedType, new StringPair(
                calledName, calledNumber), new StringPair(callingName,
                        callingNumber), new StringPair(redirectName,
                                redirectNumber), new StringPair(originalName,
                                        originalNumber), callMode, resolvedFlag);
        // From protocol version 11 the authentication state is also set directly; below that
        // version, CloseEgressMessage2 sets it to UNKNOWN instead.
        if (getCcEvents().getProtocolVersion() >= 11) {
            getCallAgent().setAuthState(callHandle, resolvedFlag);
        }
    }
}
