/*
 * Decodes one boolean and passes it to the streaming service's setMuteDirection with a second
 * argument of true; media and system failures are logged, not thrown.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import cip.sys.SystemException;

import java.io.IOException;

final class StartToneMessage extends CcMessage {

    private boolean enabled;

    @Override
    void decode(MessageReader reader) throws IOException {
        enabled = reader.readBoolean();
    }

    @Override
    void execute() {
        try {
            getStreaming().setMuteDirection(enabled, true);
        } catch (MediaManagerException e) {
            SccpMessageFactory.logInfo(getClass().getName(),
                    e.toString());
        } catch (SystemException se) {
            SccpMessageFactory.logInfo(getClass().getName(),
                    " startTone" + se.toString());
        }
    }
}
