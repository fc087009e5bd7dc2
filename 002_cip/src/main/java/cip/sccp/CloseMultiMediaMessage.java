/*
 * Decodes an ingress id, a stream id and a call id pair; unlike the egress close, the id pair is
 * read at every protocol version. execute then asks the multimedia manager to close that ingress,
 * and media-manager and system exceptions are only logged.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.sys.SystemException;

import java.io.IOException;

final class CloseMultiMediaMessage extends CcMessage{
    
    private int ingressId;
    private int streamId;

    void execute() {

        try {
            getMultiMedia().closeMultiMediaIngress(ingressId, streamId, callHandle);
        } catch (MediaManagerException mmex) {
            SccpMessageFactory.logInfo(getClass().getName(), mmex.toString());


        } catch (SystemException ex) {
            SccpMessageFactory.logInfo(getClass().getName(), " closeMultiMediaIngress" + ex.toString());
        }
    }
    void decode(MessageReader r) throws IOException {
        ingressId = r.readInt();
        streamId = r.readInt();
        callHandle = r.readIdPair();

    }

}
