/*
 * Reads one int and forwards it, with this message's id, to the stream handle's unRegisterAck.
 */
package cip.sccp;

import java.io.IOException;

final class ConnectionIntMessage extends CcMessage {

    private int value;

    @Override
    void decode(MessageReader reader) throws IOException {
        value = reader.readInt();
    }

    @Override
    void execute() {
        getStreamHandle().unRegisterAck(getMessageId(), value);
    }
}
