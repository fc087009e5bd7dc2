/*
 * Reads mode, level and digits in the same order as PlayMessage and keeps its final execute.
 */
package cip.sccp;

import java.io.IOException;

final class DigitPlayMessage extends PlayMessage {


    @Override
    void decode(MessageReader r) throws IOException {
        mode = r.readInt();
        level = r.readInt();
        digits = r.readString();

    }
}
