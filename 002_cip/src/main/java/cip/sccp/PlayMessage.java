/*
 * Decodes a mode, a level and a digit string. execute then hands the digits and an adjusted level
 * to the call agent, through notifyLine when the mode is 0 and through notifyLineStateEx
 * otherwise.
 */
package cip.sccp;

import java.io.IOException;

class PlayMessage extends CcMessage {

    protected int mode;
    protected String digits;
    protected int level;

    /**
     * Maps 1 to 5 onto 5 to 1; for example, 2 becomes 4 and the fallback 3 stays 3.
     */
    static int invertLevel(int level) {
        return 6 - level;
    }

    @Override
    void decode(MessageReader r) throws IOException {
        mode = r.readInt();
        level = r.readInt();
        digits = r.readString();

    }

    @Override
    final void execute() {

       
        // out-of-range levels fall back to 3, then the level is inverted
        if (level < 1 || level > 5) {
            level = 3;
        }        
        level = invertLevel(level);
        if (mode == 0) {
            getCallAgent().notifyLine(digits, level);
        } else {
            
            getCallAgent().notifyLineStateEx(digits, mode, level, 0);
        }

    }
}
