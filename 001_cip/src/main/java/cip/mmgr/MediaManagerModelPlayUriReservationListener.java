/*
 * Reacts to changes in the play listener's ringer reservation. A grant starts the ringer request
 * for the file already opened, and a request change either marks the ringer held while playing or
 * cancels the reservation.
 */
package cip.mmgr;

import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;

class MediaManagerModelPlayUriReservationListener
	implements ReservationListener
{
	final MediaManagerModel$PlayUriListener listener;
	MediaManagerModelPlayUriReservationListener(MediaManagerModel$PlayUriListener listener) { this.listener = listener; }

	@Override
	public void onQueued(final Reservation res, final ResourceQueue newQueue) { }

	@Override
	public void onReleased(final Reservation res, final ResourceQueue oldQueue) { }

	@Override
	public void onGranted(final Reservation res, final ResourceQueue newQueue)
	{
		// Other reservations are ignored; playLocalFile sets currentPath before it asks for this
		// grant.
		if (res.equals(listener.ringerReservation))
			listener.requestRinger();
	}

	@Override
	public void onRequestChanged(Reservation res, ResourceQueue resQueue, boolean isRequestToggled)
	{
		// while a file is playing the ringer stays held,
		// otherwise the reservation is cancelled
		if(res.equals(listener.ringerReservation)) {
			if(listener.playing) {
				listener.ringerHeld = true;
			}
			else {
				listener.ringerReservation.cancel();
				listener.ringerHeld = false;
			}
		}
	}

}
