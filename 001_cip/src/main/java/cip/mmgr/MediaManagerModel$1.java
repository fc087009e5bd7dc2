package cip.mmgr;

import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;

/**
	* Listen for changes to the ringer reservation
	*/
class MediaManagerModel$1 implements ReservationListener {
        /**
         * Outer model whose reservation and state machine are read.
         */
        final MediaManagerModel model;

        MediaManagerModel$1(MediaManagerModel nullcheck) {
            model = nullcheck;
        }
		@Override
		public void onGranted(Reservation r, ResourceQueue rq) {
			// Only the ringer reservation moves the state machine; grants for any other
			// reservation are ignored here.
			if (r.equals(model.ringerReservation)) {
				model.mediaMgrSm.setState(17);
			}
		}
		
		@Override
		public void onQueued(Reservation r, ResourceQueue rq) {}
		@Override
		public void onReleased(Reservation r, ResourceQueue rq) {}
		@Override
		public void onRequestChanged(Reservation r, ResourceQueue rq, boolean reapply) {
			// A changed ringer request sets state 18, distinct from the grant state 17, so the
			// machine can react differently.
			if (r.equals(model.ringerReservation)) {
				model.mediaMgrSm.setState(18);
				// lostRingerAccess released it for good: a new reservation for the next sample ring
				if (!r.isRequested())
					model.ringerReservation = rq.reserve(this, 30);
			}
		}
    }
