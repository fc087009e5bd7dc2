/*
 * Decodes a channel id, a media type and an optional call handle, then attaches a media source for
 * that channel and call. Any media or system failure is logged instead of propagated.
 */
package cip.sccp;

import callagent.AuthenticationState;
import cip.mmgr.MediaManagerException;
import cip.sys.SystemException;

import java.io.IOException;

final class CloseEgressMessage2 extends CodecMapper {

    private int channelId;
    private int mediaType;

    @Override
    void decode(MessageReader reader) throws IOException {
        channelId = reader.readInt();
        mediaType = reader.readInt();
        // The call handle is read only when at least 5 bytes remain; otherwise the handle already
        // held in the field is used.
        if (reader.getRemaining() >= 5) {
            callHandle = reader.readIdPair();
        }
    }

    @Override
    void execute() {
        // Below protocol version 11, the call's authentication state is reset to UNKNOWN before
        // the source is attached.
        if (getCcEvents().getProtocolVersion() < 11) {
            getCallAgent().setAuthState(callHandle, AuthenticationState.UNKNOWN);
        }
        try {
            getStreaming().attachSource(channelId, mediaType, callHandle, 1);
        } catch (MediaManagerException e) {
            SccpMessageFactory.logInfo(getClass().getName(),
                    e.toString());
        } catch (SystemException se) {
            SccpMessageFactory.logInfo(getClass().getName(),
                    " closeEgressChannel" + se.toString());
        }
    }
}
