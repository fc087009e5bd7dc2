package cip.mmgr;

import cip.sys.SystemTimer;
import cip.sys.TimerListener;

/** 
	* Listen to the ringer timer timeout
	*/
class MediaManagerModel$10 implements TimerListener {
        final MediaManagerModel model;

        MediaManagerModel$10(MediaManagerModel nullcheck) {
            model = nullcheck;
        }
		/**
		 * Cancellation needs no action, since no ringer request is cleared.
		 */
		@Override
		public void timerCanceled(SystemTimer timer) {}
		
		// on expiry, clears the pending ringer request
		@Override
		public void timerFired(SystemTimer st) {
			// Expiry clears the pending ringer request on the model.
			model.clearRingerRequest();
		}
    }
