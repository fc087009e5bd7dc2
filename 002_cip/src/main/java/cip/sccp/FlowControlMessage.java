/*
 * Decodes four ints (channel, rate, start, end) in that order and passes them unchanged to the
 * multimedia flowNotify call.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.sys.SystemException;

import java.io.IOException;

final class FlowControlMessage extends CcMessage {
    
    private int channel;
    private int rate;
    private int start;
    private int end;
    
    @Override
    void decode(MessageReader reader) throws IOException {
        channel = reader.readInt();
        rate = reader.readInt();
        start = reader.readInt();
        end = reader.readInt();
    }
    
    @Override
    void execute() {
        // Media and system failures are caught and logged with a FlowControlCommandMessage prefix,
        // so they never leave execute.
        try {
            getMultiMedia().flowNotify(channel, rate, start, end);
        } catch (MediaManagerException e) {
            SccpMessageFactory.logInfo(getClass().getName(),
                    " FlowControlCommandMessage" +
                    e.toString());
        } catch (SystemException se) {
            SccpMessageFactory.logInfo(getClass().getName(),
                    " FlowControlCommandMessage" +
                    se.toString());
        }
    }
}
