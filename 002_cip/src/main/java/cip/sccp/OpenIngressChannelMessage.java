/*
 * Decodes an open-ingress request and, if its type maps to a nonzero code, asks the streaming
 * service to open an ingress channel. The wire layout is fixed: nine ints, a boolean and a short,
 * then either four bytes or one int depending on type, then a call handle from protocol version 5
 * on.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.mmgr.MixingMode;
import cip.mmgr.MixingParty;
import cip.sys.SystemException;

import java.io.IOException;

final class OpenIngressChannelMessage extends CodecMapper {
    private int channelId;
    private int peerId;
    private int codec;
    private int ssrc;
    private int payloadType;
    private int port;
    private int flags;
    private int type;
    private int timeout;
    private boolean enabled;
    private short packetSize;
    private int param1;
    private int param2;
    private short ratio;
    private short level;
    
    @Override
    void decode(MessageReader reader) throws IOException {
        channelId = reader.readInt();
        peerId = reader.readInt();
        codec = reader.readInt();
        ssrc = reader.readInt();
        payloadType = reader.readInt();
        port = reader.readInt();
        flags = reader.readInt();
        type = reader.readInt();
        timeout = reader.readInt();
        enabled = reader.readBoolean();
        packetSize = reader.readShort();
        // Type 86 carries four single-byte parameters instead of one int
        if (type == 86) {
            param1 = reader.readByte();
            param2 = reader.readByte();
            ratio = (short) reader.readByte();
            level = (short) reader.readByte();
        } else {
            param1 = reader.readInt();
        }
        if (reader.protocolVersion() >= 5) {
            callHandle = reader.readIdPair();
        }
    }
    
    @Override
    void execute() {
        // mapCode turns the wire type and the two parameters into the type handed to openIngress;
        // a result of 0 means no mapping, and the request then ends here without any log.
        int updatedType = mapCode(type, param1, param2);
        if (updatedType != 0) {
            try {
                // The cast keeps only the low 16 bits of ssrc, and the remaining media arguments
                // are fixed zeros, empty arrays and no mixing.
                getStreaming().openIngress(channelId, peerId, callHandle,
                    codec, (short) ssrc, updatedType, flags, enabled, timeout,
                    0, (short) 0, (short) 0, new byte[0], new byte[0], 0,
                    MixingMode.MIXING_NONE, MixingParty.MIXING_PARTY_NONE);
            } catch (MediaManagerException exception) {
                SccpMessageFactory.logInfo(getClass().getName(), exception.toString());
            } catch (SystemException exception) {
                SccpMessageFactory.logInfo(getClass().getName(), " openIngressChannel" + exception.toString());
            }
        }
    }
}
