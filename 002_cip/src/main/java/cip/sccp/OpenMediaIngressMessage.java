package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.sys.SystemException;

import java.io.IOException;

/**
 * receives and processes the message that opens a media ingress.
 */
final class OpenMediaIngressMessage extends CcMessage {

	// the parameters describing the call
    private int ingressId;
    private int streamId;
    private int port;
    private int codec;
    private int payloadType;

    // values
    private int[] ports = new int[2];
    private int flags;
    /**
     * Sized to match the 15 ints the decode loop reads.
     */
    private int[] params = new int[0x0f];
    private int reportCode;

    /**
     * reads in the data from the wire
     * @param reader the input obj
     * @throws IOException thrown if the data can't be read
     */
    @Override
    void decode(MessageReader reader) throws IOException {
        // Fields are read in wire order; reordering these reads shifts every later value.
        ingressId = reader.readInt();
        streamId = reader.readInt();
        port = reader.readInt();
        // Masked to 0..255, so byte 0xF0 becomes 240, not -16.
        codec = reader.readByte() & 0xFF;
        payloadType = reader.readInt();
        mediaSetting = reader.readIdPair();
        ports[0] = reader.readInt();
        ports[1] = reader.readInt();
        flags = reader.readInt();
        for (int i = 0; i < 0xf; i++) {
            params[i] = reader.readInt();
        }
        reportCode = reader.readInt();
    }

    /**
     * does the work to create a media connection.
     */
    @Override
    void execute() {
        try {
            getMultiMedia().openMultiMediaIngress(ingressId, streamId, port, codec,
                                        payloadType, mediaSetting, ports,
                                        flags, params,
                                        new VideoCommandAdapter(getCcEvents()));
            // only reported when the report code is at least 12
            if (reportCode >= 0xC) {
                // The last argument is 0 after a successful open; the MediaManagerException path
                // sends 1.
                getCcEvents().sendPortAlt(ingressId, streamId, mediaSetting.getCallId(),
                                          (short)0, 0);
            }
        } catch (MediaManagerException me) {
            SccpMessageFactory.logInfo(getClass().getName(), me.toString());
            if (reportCode >= 0xC) {
                getCcEvents().sendPortAlt(ingressId, streamId, mediaSetting.getCallId(),
                                          (short)0, 1);
            }
        } catch (SystemException se) {
            // A SystemException is only logged; no port report is sent even when reportCode is 12
            // or more.
            SccpMessageFactory.logInfo(getClass().getName(), " openMultiMediaIngress" +
                           se.toString());
        }
    }
}
