/*
 * Decodes one int into a private field; executing the message does nothing.
 */
package cip.sccp;

import java.io.IOException;

final class SingleIntMessage2 extends CcMessage {
    private int value;
    
    @Override
    void decode(MessageReader reader) throws IOException {
        value = reader.readInt();
    }
    
    @Override
    void execute() {
    }
}
