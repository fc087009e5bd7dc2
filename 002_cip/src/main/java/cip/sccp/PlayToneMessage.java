/*
 * Decodes a tone code, then an optional direction and call handle, and asks the streaming service
 * to play that tone on the call's line. Failures are logged rather than thrown.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.sys.SystemException;

import java.io.IOException;

final class PlayToneMessage extends CodecMapper {

    private ToneType toneType;
    private ToneDirection toneDirection;
    private int toneDuration;

    public PlayToneMessage() {
        // PCM is the direction used when the message carries no direction field.
        toneDirection = ToneDirection.PCM;
    }

    @Override
    void decode(MessageReader reader) throws IOException {
        int code = reader.readInt();
        toneType = toToneType(code);
        // toneDuration stores the byte count left after the tone code, which execute later
        // compares with 15.
        toneDuration = reader.getRemaining();
        if (reader.getRemaining() >= 3) {
            int dir = reader.readInt();
            SccpMessageFactory.logWarning(getClass().getName(), "####Rcvd ToneType:(" + code + ")ToneDir:(" + dir + ")from CCM");
            toneDirection = toToneDirection(dir);                             
        }
        if (reader.getRemaining() >= 5) {
            callHandle = reader.readIdPair();
        }
    }

    @Override
    void execute() {
        try {
            if (toneDuration >= 15) {
                getStreaming().playTone(toneType, toneDirection,
                        callHandle.getLineId(),
                        callHandle.getLineId() == 0);
            } else {
                getStreaming().playTone(toneType, toneDirection,
                        callHandle.getLineId(), true);               
            }
        } catch (MediaManagerException e) {
            SccpMessageFactory.logInfo(getClass().getName(),
                    e.toString());
        } catch (SystemException se) {
            SccpMessageFactory.logInfo(getClass().getName(),
                    se.toString());
        }
    }
}
