/*
 * Decodes a one-byte sequence and an int timeout; execute has an empty body, so the message only
 * consumes its fields.
 */
package cip.sccp;

import java.io.IOException;

final class TimerMessage extends CodecMapper {

    private int sequence;
    private int timeout;

    @Override
    void decode(MessageReader reader) throws IOException {
        sequence = reader.readByte();
        timeout = reader.readInt();
    }

    @Override
    void execute() {
    }

}
