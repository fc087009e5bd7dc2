package cip.sys;

import cip.app.ListenerMenuItem;

/**
 * Told by a service queue (cip.menu.ManagedService) when a view is attached to it or detached
 * from it; the queue tells which service it is.
 */
public interface ReservationCallback {

	public void onSelected(ListenerMenuItem item, ResourceQueue queue);

	/**
	 * Carries no item; the queue alone tells which service was left.
	 */
	public void onReleasedReservation(ResourceQueue queue);
}
