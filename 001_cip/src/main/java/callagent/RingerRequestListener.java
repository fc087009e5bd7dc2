/*
 * Handles a finished ringer request for the RingerRequestManager, reading and resetting that
 * manager's shared flags.
 */
package callagent;

import cip.mmgr.IMediaRingerRequestListener;
import cip.mmgr.MediaRingerRequest;

class RingerRequestListener implements IMediaRingerRequestListener {

    final RingerRequestManager owner;

    RingerRequestListener(RingerRequestManager owner) {

        this.owner = owner;
    }

    @Override
    public void onRingerCompleted(MediaRingerRequest mediaRingerRequest) {

        System.out.println(toString() + " ringerCompleted " + Thread.currentThread());

        // When ringChanged is set, this completion only clears the flag, so the next completion is
        // handled in full.
        if (!owner.ringChanged) {

            // The value passed is one more than repeatCount, so a repeatCount of 2 gives 3.
            owner.notifyRinger(false, mediaRingerRequest.repeatCount + 1);

            owner.conditionalConnect(mediaRingerRequest.repeatCount);

            // activeRequest is cleared only if it still holds this request, so a newer active
            // request survives a late completion.
            if (owner.activeRequest != null
                    && owner.activeRequest.request == mediaRingerRequest) {

                owner.activeRequest = null;
            }

        } else {

            owner.ringChanged = false;
        }
    }
}
