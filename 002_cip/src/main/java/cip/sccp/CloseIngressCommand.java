/*
 * Decodes a close-ingress request and detaches the media source for that session and channel
 * through the streaming layer. decode reads the media id and channel, and from protocol version 5
 * also the call id pair. execute first resets the call's authentication state to UNKNOWN when the
 * protocol version is below 11, then calls detachSource. MediaManagerException and SystemException
 * from detachSource are logged and not rethrown.
 */
package cip.sccp;

import callagent.AuthenticationState;
import cip.mmgr.MediaManagerException;
import cip.sys.SystemException;

import java.io.IOException;

/**
 * <p>Desc: CloseIngressCommand</p>
 */
final class CloseIngressCommand extends CcMessage
{
    /** ID of the multimedia session to be closed */
    private int mediaId;
    /** Channel to be closed */
    private int channel;
    
    
    /**  @inheritDoc */
    @Override
    void decode (MessageReader reader) throws IOException
    {
        mediaId = reader.readInt ();
        channel = reader.readInt ();
        // Below version 5 no id pair is on the wire, so callHandle keeps whatever value it already
        // had.
        if (reader.protocolVersion() >= 5)
            callHandle = reader.readIdPair();
    }
    
    /**  @inheritDoc */
    @Override
    void execute () 
    { 
        // versions below 11 apply the flag here
        if (getCcEvents().getProtocolVersion() < 11)
            getCallAgent().setAuthState (callHandle, AuthenticationState.UNKNOWN);
        
        try
        {
            getStreaming().detachSource (
                mediaId, 
                channel,    // channel
                callHandle,     // identifier 
                1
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
                " closeIngressChannel" + ex.toString()
            );
        }
    }
}
