/*
 * Decodes an open-ingress-channel request from a MessageReader, then asks the streaming service to
 * open the receive channel. decode must run before execute, because execute uses the fields it
 * fills, including callHandle and the recorded protocol version. Fields arrive in a fixed order,
 * with more present as the version rises. execute maps the codec, opens the channel with or
 * without encryption depending on security mode, and from version 12 reports the resulting port or
 * error back through the call-control events.
 */
package cip.sccp;

import callagent.AuthenticationState;
import cip.mmgr.MediaManagerException;
import cip.mmgr.MixingMode;
import cip.mmgr.MixingParty;
import cip.mmgr.StreamingEncryptionTypes;
import cip.sys.SystemException;

import java.io.IOException;

/**
 * Command carrying the information needed to open an ingress (receive)
 * media channel.
 */

final class OpenIngressChannelCommand extends CodecMapper
{
    /**
     * the call Id associated with the call
     */
    private int callId;

    /**
     * port id
     */
    private int portId;

    private int direction;

    private int channelIndex;

    private int flags;

    /**
     * Type of coder to be used to compress the data.
     */
    private int compressionType;

    /**
     * The size of the payload for the channel
     */
    private int payloadSize;

    private short keyLength;
    private short ivLength;
    private boolean muted;
    private short rtpType;
    private int bitRate;
    private int dynamicPayload;
    private short inputGain;
    private short outputGain;
    /**
     * Stays 0 unless a version 5 or later message sets it; decode replaces the wire value with one
     * of the two StreamingEncryptionTypes values.
     */
    private int encryptionType = 0;
    private byte[] key = new byte[0];
    private byte[] iv = new byte[0];
    private int maxDelay;
    private int minDelay;
    /**
     * These defaults apply when the message is older than the version that carries the field:
     * mixDepth needs version 7, and mixing mode and party need version 12.
     */
    private int mixDepth = 0;
    private int localPort;
    private int remotePort;
    private MixingMode mixingMode = MixingMode.MIXING_MIX;
    private MixingParty mixingParty = MixingParty.MIXING_PARTY_BOTH;
    private int version;
    private int bandwidth;


    /**
     * Initializes the command with data read from the supplied reader.
     * Later protocol versions append further fields.
     */
    @Override
    void decode(MessageReader reader) throws IOException
    {
        callId        = reader.readInt();
        portId   = reader.readInt();
        direction            = reader.readInt();
        channelIndex       = reader.readInt();
        flags         = reader.readInt();
        compressionType     = reader.readInt();
        payloadSize         = reader.readInt();
        muted = reader.readBoolean();
        rtpType = reader.readShort();
        // For compression type 86 the int bit rate is absent; from version 5 it arrives as a
        // single byte further on, and otherwise it stays 0.
        if(compressionType != 86) {
            bitRate = reader.readInt();
        }
        version = reader.protocolVersion();
        if(reader.protocolVersion() >= 5) {
            // Reads and discards a short so that the following fields line up.
            reader.readShort();
            if(compressionType == 86) {
                bitRate = reader.readByte();
                dynamicPayload = reader.readByte();
                inputGain = (short) reader.readByte();
                outputGain = (short) reader.readByte();
            }
            String smtMessage = " In SMT Bit Rate is " +bitRate + " Dynamic Payload "+dynamicPayload + " Compression Type is "+compressionType;
            SccpLog.logWarning(getClass().getName(), smtMessage);
            callHandle = reader.readIdPair();
            encryptionType = reader.readInt();
            // Any nonzero wire value counts as encrypted media, and only 0 means unencrypted.
            if(encryptionType == 0)
                encryptionType = StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue;
            else
                encryptionType = StreamingEncryptionTypes.ENCRYPTED_MEDIA.encryptionValue;
            keyLength = reader.readShort();
            ivLength = reader.readShort();
            byte[] tempKey = reader.readBytes(16);
            byte[] tempIv = reader.readBytes(16);
            // Key and IV arrive in fixed 16-byte fields. The stated lengths must lie within 0 to
            // 16 and the IV may not be longer than the key, otherwise decoding fails with an
            // IOException; for example, lengths 16/8 pass and 8/16 are rejected.
            if (keyLength < 0 || keyLength > tempKey.length
                    || ivLength < 0 || ivLength > tempIv.length || ivLength > keyLength) {
                throw new IOException("Invalid key/iv length: " + keyLength + "/" + ivLength);
            }
            // Only the first keyLength key bytes and the first ivLength IV bytes are copied, and
            // the rest of each 16-byte field is ignored.
            key = new byte[keyLength];
            System.arraycopy(tempKey,0,key,0,keyLength);
            iv = new byte[keyLength];
            System.arraycopy(tempIv,0,iv,0,ivLength);
            if(reader.protocolVersion() >= 7) {
                localPort = reader.readInt();
                remotePort = reader.readInt();
                maxDelay = reader.readInt();
                minDelay = reader.readInt();
                mixDepth = reader.readInt();
            }

            if(reader.protocolVersion() >= 10) {
                bandwidth = reader.readInt();
                if(reader.protocolVersion() >= 12) {
                    mixingMode = toMixingMode(reader.readInt());
                    mixingParty = toMixingParty(reader.readInt());
                }
            }
        }
    }

    /**
     * Sends translated command to application.
     */
    @Override
    void execute()
    {
        int    codecType = mapCode(compressionType, bitRate, dynamicPayload);
        // When mapCode returns 0, execute does nothing further: no channel is opened and nothing
        // is reported.
        if (codecType != 0) {
            try {
                // Security mode 3 passes the decoded encryption type, while any other mode passes
                // 0; the key and IV are handed over in both cases.
                if (getSecurityMode() == 3) {
                    int[] ports = getStreaming().openIngress(callId, portId,
                                                   callHandle, direction, (short) channelIndex,
                                                   codecType, flags, muted, payloadSize,
                                                   encryptionType, keyLength, ivLength, key, iv, mixDepth, mixingMode, mixingParty);
                    // From message version 12, the second entry of the returned port array is
                    // reported back with status 0.
                    if (version >= 12) {
                        getCcEvents().sendPortEx(callId, portId,
                                                                        callHandle.getCallId(), (short) ports[1], 0);
                    }
                    // When the events protocol is below 11, an encrypted channel also sets the
                    // call's authentication state to ENCRYPTED.
                    if((getCcEvents().getProtocolVersion() < 11) && (encryptionType != StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue)) {
                        getCallAgent().setAuthState(callHandle, AuthenticationState.ENCRYPTED);
                    }

                } else {
                    int[] ports = getStreaming().openIngress(callId, portId,
                                                   callHandle, direction, (short) channelIndex,
                                                   codecType, flags, muted, payloadSize,
                                                   0, keyLength, ivLength, key, iv, mixDepth, mixingMode, mixingParty);
                    if (version >= 12) {
                        getCcEvents().sendPortEx(callId, portId,
                                                                        callHandle.getCallId(), (short) ports[1], 0);
                    }

                }
            } catch (MediaManagerException e) {
                // On a media manager failure, a version 12 message gets port 0 reported with the
                // error code translated by toCodecValue; older versions only produce the log
                // entry.
                if (version >= 12) {
                    getCcEvents().sendPortEx(callId, portId,
                                                                    callHandle.getCallId(), (short) 0,
                                                                    toCodecValue(e.getErrorCode()));
                }
                // some error from the streaming service.
                SccpLog.logInfo(getClass().getName(), e.toString());

            } catch (SystemException e) {

                SccpLog.logInfo(getClass().getName(), " openIngressChannel" + e.toString());
            }
        }
    }
}
