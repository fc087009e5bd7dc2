/*
 * Decodes a channel id and a mode, plus a call handle from protocol version 5 on. It then asks the
 * streaming service to detach that source, and logs any media-manager or system failure at info
 * level without rethrowing it.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.sys.SystemException;

import java.io.IOException;

final class CloseIngressChannelMessage extends CodecMapper {
    private int channelId;
    private int mode;
    
    @Override
    void decode(MessageReader reader) throws IOException {
        channelId = reader.readInt();
        mode = reader.readInt();
        // The trailing reference is only sent from protocol version 5 on
        if (reader.protocolVersion() >= 5) {
            // Below version 5 this field is not assigned here, so execute passes whatever the
            // inherited callHandle already holds.
            callHandle = reader.readIdPair();
        }
    }
    
    @Override
    void execute() {
        try {
            getStreaming().detachSource(channelId, mode, callHandle, 1);
        } catch (MediaManagerException exception) {
            SccpMessageFactory.logInfo(getClass().getName(), exception.toString());
        } catch (SystemException exception) {
            SccpMessageFactory.logInfo(getClass().getName(), " closeIngressChannel" + exception.toString());
        }
    }
}
