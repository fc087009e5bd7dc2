/*
 * Decodes an acknowledgement made of one unsigned status byte and an int value; executing it does
 * nothing.
 */
package cip.sccp;

import java.io.IOException;

final class AckMessage2 extends CcMessage {
    
    private int status;
    private int ackValue;
    

    void execute() {
    }

    void decode(MessageReader r) throws IOException {
        status = r.readByte() & 0xFF;
        ackValue = r.readInt();
    }
}
