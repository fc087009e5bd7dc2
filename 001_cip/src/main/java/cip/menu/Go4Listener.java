/*
 * Forwards Go4Application events: item selection goes to onStateChanged, a URI matching the app's
 * push key closes the app if it is active, and resource reservations attach or detach the main
 * view when the queue is a ManagedService.
 */
package cip.menu;

import cip.app.ApplicationStatus;
import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;

final class Go4Listener implements ItemIndexListener, UriListener, ReservationListener
{
	final Go4Application app;
	
	Go4Listener(Go4Application anApp) {
		app = anApp;
	}

	@Override
	public void onQueued(Reservation reservation, ResourceQueue queue) {
	}

	@Override
	public void onReleased(Reservation reservation, ResourceQueue queue) {
	}

	@Override
	public void onGranted(Reservation reservation, ResourceQueue queue) {
		// When granted by a managed service, the main view is attached to that service instead.
		if (queue instanceof ManagedService)
		{
			((ManagedService) queue).attachView(app.getMainView());
		}
	}

	@Override
	public void onRequestChanged(Reservation reservation, ResourceQueue queue, boolean granted) {
		// A ManagedService loses the view and the reservation is cancelled, then marked as
		// requested again; any other queue only cancels it.
		if (queue instanceof ManagedService)
		{
			((ManagedService) queue).detachView();
			reservation.cancel();
			reservation.setRequested(true);
		}
		else
			reservation.cancel();
	}

	@Override
	public void onItemSelected(Feature selected, int index) {
		app.onStateChanged(selected);
	}

	@Override
	public void invokeUri(String key, PendingRequest callback) {
		if (key.equals(app.getPushKey()))
		{
			if (app.isActive())
				app.requestToClose(ApplicationStatus.URI_INACTIVE);
			// Success is reported for every matching key, whether or not the app was active; other
			// keys leave the callback untouched.
			callback.addEntry(key, "Success", 0);
		}
	}

	@Override
	public void invokeUriWithPriority(String key, int priority, PendingRequest callback) {
		// The priority is ignored.
		invokeUri(key, callback);
	}
}
