/*
 * Decodes ingress and stream ids, then execute passes them with the call handle and a final 1 to
 * the streaming manager's attachSource. Media-manager and system exceptions are logged at info
 * level and not rethrown.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.sys.SystemException;

import java.io.IOException;

final class CloseEgressMessage extends CcMessage{
    private int ingressId;
    private int streamId;

    void execute() {

        try {
            getStreaming().attachSource(ingressId, streamId, callHandle, 1);
        } catch (MediaManagerException mmex) {
            SccpMessageFactory.logInfo(getClass().getName(), mmex.toString());


        } catch (SystemException ex) {
            SccpMessageFactory.logInfo(getClass().getName(), " closeEgressChannel" + ex.toString());
        }
    }

    void decode(MessageReader dis) throws IOException {
        ingressId = dis.readInt();
        streamId = dis.readInt();
        // Senders below version 5 send no id pair, so callHandle then stays CallAgentId.DEFAULT.
        if (dis.protocolVersion() >= 5) {
            callHandle = dis.readIdPair();

        }

    }
}
