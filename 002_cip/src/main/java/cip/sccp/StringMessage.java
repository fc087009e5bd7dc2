/*
 * Decodes an int code and a string read with argument 32, then reports both to the call agent as
 * line state with a fixed last argument of 3.
 */
package cip.sccp;

import java.io.IOException;

class StringMessage extends CcMessage {
    protected int code;
    protected String text;
    
    @Override
    void decode(MessageReader reader) throws IOException {
        code = reader.readInt();
        text = reader.readString(32);
    }

    @Override
    final void execute() {
        if (code == 0) {
            getCallAgent().notifyLineState(text, 0, 3);
        } else {
            getCallAgent().notifyLineState(text, code, 3);
        }
    }
}
