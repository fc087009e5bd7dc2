/*
 * Decodes a request to open an outgoing media stream and hands it to the multimedia layer. decode
 * reads the endpoint, the call id pair, two further ints, flags and the codec values, and reads
 * more fields as the protocol version rises. execute passes the decoded values to
 * openMultiMediaEgress, together with an OpenChannelAckListener and a VideoCommandAdapter built on
 * the CC events object. MediaManagerException and SystemException are logged, not rethrown.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.sys.SystemException;

import java.io.IOException;

/**
 * <p>Desc: OpenEgressCommand</p>
 */
final class OpenEgressCommand extends CcMessage
{
    /** ID of the multimedia session to be opened */
    private int     mediaId;
    private int     ip;
    private int     port;
    private int[]   cpart = new int[2];
    private int     flags;
    private int[] nssValues;
    private int frameSize;
    private byte[] srtpKey;
    private byte[] srtcpKey;
    private int timeoutMs;
    private int retryCount;
    private int windowSize;
    private int bufferSize;
    
    // >= v12
    private int callerId;
    private int extendedCodecs;
    
    /**
     * Number of value pairs read in the loop
     */
    private final int CODEC_COUNT = 5;
    
    /**  @inheritDoc */
    @Override
    void decode (MessageReader reader) throws IOException
    {
        mediaId = reader.readInt ();
        ip = reader.readInt ();
        port = reader.readInt ();
        callHandle = reader.readIdPair();
        cpart[0] = reader.readInt ();
        cpart[1] = reader.readInt ();
        flags = reader.readInt ();

        // read the parameters of the codecs, 4 more from v6 on
        nssValues = new int[reader.protocolVersion() >= 6 ? 19 : 15];

        // nssValues holds 2 + 5*2 + 3 = 15 ints, or 19 from version 6. Every read below advances
        // i, so an extra read without growing the array throws ArrayIndexOutOfBoundsException.
        int i = 0;
        
        nssValues[i++] = reader.readInt();
        nssValues[i++] = reader.readInt();
        
        // The CODEC_COUNT pairs fill indices 2 to 11.
        for (int j = 0; j < CODEC_COUNT; j++)
        {
            nssValues[i++] = reader.readInt();
            nssValues[i++] = reader.readInt();
        }
    
        // Indices 12 to 14 complete the 15 values of older versions.
        nssValues[i++] = reader.readInt();
        nssValues[i++] = reader.readInt();
        nssValues[i++] = reader.readInt();
        
        // the extra 4 ints for v6
        if (reader.protocolVersion() >= 6)
        {
            // Indices 15 to 18 exist only from version 6.
            nssValues[i++] = reader.readInt();
            nssValues[i++] = reader.readInt();
            nssValues[i++] = reader.readInt();
            nssValues[i++] = reader.readInt();
        }
        
        if (reader.protocolVersion() >= 9)
        {
            frameSize = reader.readInt();
            // Each key length arrives as a short and must be 0 to 16, matching the fixed 16-byte
            // key blocks. Any other value fails the whole decode with IOException.
            int srtpLength = reader.readShort();
            int srtcpLength = reader.readShort();
            if (srtpLength < 0 || srtpLength > 16 || srtcpLength < 0 || srtcpLength > 16)
                throw new IOException ("Invalid key length: " + srtpLength + ", " + srtcpLength);
            srtpKey = new byte[srtpLength];
            srtcpKey = new byte[srtcpLength];
            // Both 16-byte blocks are read whatever the key lengths, so the following ints stay
            // aligned, and only the leading bytes are kept. Example: srtpLength 10 keeps bytes 0
            // to 9 and drops the other 6.
            System.arraycopy (reader.readBytes(16), 0, srtpKey, 0, srtpKey.length);
            System.arraycopy (reader.readBytes(16), 0, srtcpKey, 0, srtcpKey.length);
            timeoutMs = reader.readInt();
            retryCount = reader.readInt();
            windowSize = reader.readInt();
            bufferSize = reader.readInt();
            
            if (reader.protocolVersion() >= 12)
            {
                // The 0xFF mask yields 0 to 255, so a wire byte 0xFF becomes 255, not -1.
                callerId = reader.readByte() & 0xFF;
                extendedCodecs = reader.readInt();
            }
        }
    }

    /**  @inheritDoc */
    @Override
    void execute () 
    {
        try
        {
            getMultiMedia().openMultiMediaEgress (
                mediaId,
                ip,
                port,
                callHandle.getCallId(),
                cpart,
                flags,
                nssValues,
                callHandle,
                new OpenChannelAckListener(callHandle, getCcEvents()),
                new VideoCommandAdapter(getCcEvents())
            );
        }
        catch (MediaManagerException e)
        {
            SccpMessageFactory.logInfo (this.getClass().getName(), e.toString());
        } 
        catch (SystemException ex)
        {
            SccpMessageFactory.logInfo (
                this.getClass().getName(), 
                " openMultiMediaEgress" + ex.toString() 
            );
        }
    }    
}
