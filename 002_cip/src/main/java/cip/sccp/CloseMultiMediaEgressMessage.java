/*
 * Decodes a channel id, an egress id and a call handle, always in that order, and on execution
 * asks the multimedia service to close that egress. Media-manager and system failures are logged
 * at info level and not rethrown.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.sys.SystemException;

import java.io.IOException;

final class CloseMultiMediaEgressMessage extends CcMessage {
    private int channelId;
    private int egressId;
    
    @Override
    void decode(MessageReader reader) throws IOException {
        channelId = reader.readInt();
        egressId = reader.readInt();
        callHandle = reader.readIdPair();
    }
    
    @Override
    void execute() {
        try {
            getMultiMedia().closeMultiMediaEgress(channelId, egressId, callHandle);
        } catch (MediaManagerException exception) {
            SccpMessageFactory.logInfo(getClass().getName(), exception.toString());
        } catch (SystemException exception) {
            SccpMessageFactory.logInfo(getClass().getName(), " closeMultiMediaEgress" + exception.toString());            
        }
    }
}
