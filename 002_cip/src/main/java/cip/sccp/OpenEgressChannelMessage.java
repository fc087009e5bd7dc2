/*
 * Decodes a request to open an egress stream and turns its codec and report fields into a band
 * value through the inherited mapCode. Only when that value is non-zero does it ask the streaming
 * manager to open the egress. It reports the result on the shared connection with sendTriple: 0 on
 * success and 1 on a media-manager failure, each time followed by the stream id and call id.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.mmgr.MixingMode;
import cip.mmgr.MixingParty;
import cip.sys.SystemException;

import java.io.IOException;

final class OpenEgressChannelMessage extends CodecMapper {

    private int ingressId;
    private int streamId;
    private int mixingCode;
    private int port;
    private int payloadType;
    private int codec;
    private boolean secure;
    private int reportCode;
    private int reportExtra;
    private short extraA;
    private short extraB;

    @Override
    void decode(MessageReader dis) throws IOException {
        ingressId = dis.readInt();
        streamId = dis.readInt();
        mixingCode = dis.readByte() & 0xFF;
        port = dis.readInt();
        payloadType = dis.readInt();
        codec = dis.readInt();
        secure = dis.readBoolean();
        // Codec 0x56 carries four single bytes where other codecs carry one int, so the reads
        // after this branch depend on taking the right path.
        if (codec == 0x56) {
            reportCode = dis.readByte();
            reportExtra = dis.readByte();
            extraA = dis.readByte();
            extraB = dis.readByte();
        } else {
            reportCode = dis.readInt();
        }
        // Below version 5 no id pair is sent, so callHandle keeps CallAgentId.DEFAULT and its call
        // id goes into the replies.
        if (dis.protocolVersion() >= 5) {
            callHandle = dis.readIdPair();
        }
    }

    @Override
    void execute() {

        int bandline = mapCode(codec, reportCode, reportExtra);
        // A band value of 0 opens nothing and sends no reply.
        if (bandline != 0) {
            try {
                getStreaming().openEgress(
                        ingressId, streamId, callHandle, bandline, payloadType,
                        (short) port, mixingCode, new int[0], 0, 0, (short) 0, (short) 0,
                        new byte[0], new byte[0], 0,
                        MixingMode.MIXING_NONE, MixingParty.MIXING_PARTY_NONE);
                getCcEvents().sendTriple(0, streamId, callHandle.getCallId());
            } catch (MediaManagerException mmex) {
                getCcEvents().sendTriple(1, streamId, callHandle.getCallId());
                SccpMessageFactory.logInfo(getClass().getName(), mmex.toString());
                
            } catch (SystemException ex) {
                SccpMessageFactory.logInfo(getClass().getName(), " openEgressChannel" + ex.toString());
            }
        }
    }
}
