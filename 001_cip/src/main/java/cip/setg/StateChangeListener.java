package cip.setg;

import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;

/**
 * Updates the ring settings screen when the state of its ringer reservation changes. The
 * ResourceQueue reports the grant through onGranted and a waiting request through onQueued.
 */
class StateChangeListener implements ReservationListener
{
	final RingSettingsScreen owner;

	StateChangeListener(RingSettingsScreen aOwner)
        {
        	this.owner = aOwner;
        }

    @Override
    public void onQueued(Reservation reservation, ResourceQueue queue)
    {
    }

    @Override
    public void onReleased(Reservation reservation, ResourceQueue queue)
    {
     }

    @Override
    public void onGranted(Reservation reservation, ResourceQueue queue)
    {

        // Playing and the buttons follow the grant; the other reservation events leave them
        // alone.
        owner.updateRingerAccess();

    }

    @Override
    public void onRequestChanged(Reservation reservation, ResourceQueue queue, boolean type)
    {
		// A waiting higher request (type true) dismisses the editor and closes it.
		owner.dismissRingEditor(type);
    }
}
