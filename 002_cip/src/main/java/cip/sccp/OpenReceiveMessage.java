/*
 * Decodes a ring mode, then an optional direction and call handle, and either stops or starts
 * ringing for the call: mode 1 stops it, and any other mode starts it with the decoded direction.
 */
package cip.sccp;

import callagent.CallAgentId;

import java.io.IOException;

final class OpenReceiveMessage extends CcMessage {

    private int mode;
    private int direction;

    public OpenReceiveMessage() {
        direction = 1;
    }

    @Override
    void decode(MessageReader reader) throws IOException {
        // Codes 1 to 6 are kept as they are; any other value falls through to mode 1, so a code of
        // 9, for example, stops ringing.
        switch (reader.readInt()) {
            default:
                mode = 1;
                // fall through

            case 1: // '\001'
                mode = 1;
                break;

            case 3: // '\003'
                mode = 3;
                break;

            case 4: // '\004'
                mode = 4;
                break;

            case 5: // '\005'
                mode = 5;
                break;

            case 2: // '\002'
                mode = 2;
                break;

            case 6: // '\006'
                mode = 6;
                break;
        }
        // A direction other than 1 or 2 returns at once, leaving direction at its default of 1 and
        // the call handle unread.
        if (reader.getRemaining() >= 4) {
            switch (reader.readInt()) {
                default:
                    return;

                case 1: // '\001'
                    direction = 1;
                    break;

                case 2: // '\002'
                    direction = 2;
                    break;
            }
            // With 5 or more bytes left, a full id pair is read; otherwise a single int is wrapped
            // as the call id.
            if (reader.getRemaining() >= 5) {
                callHandle = reader.readIdPair();
            } else {
                callHandle = new CallAgentId(reader.readInt());
            }
        }
    }

    @Override
    void execute() {
        if (mode == 1) {
            getCallAgentC().stopRing(callHandle.getCallId());
        } else {
            getCallAgentC().startRing(callHandle.getCallId(), mode, direction);
        }
    }
}
