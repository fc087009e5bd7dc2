/*
 * Decodes a call id, a name read with readString(24) and a number read with readString(40), then
 * passes all three to the shared listener's onNamedEvent when a listener is set.
 */
package cip.sccp;

import java.io.IOException;

class CallInfoMessage extends CcMessage {

    protected int callId;
    protected String callerName;
    protected String callerNumber;

    @Override
    void decode(MessageReader dis) throws IOException {
        callId = dis.readInt();
        callerName = dis.readString(24);
        callerNumber = dis.readString(40);

    }

    @Override
    final void execute() {
        if (getEventListener() != null) {
            getEventListener().onNamedEvent(callId, callerName, callerNumber);
        }

    }
}
