package cip.app;

import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;

/** Implementation of SoftKeyListener and ReservationListener */
final class PromptListener implements SoftKeyListener, ReservationListener {

	final SoftKeyBarController controller;

	PromptListener(SoftKeyBarController controller) {
		this.controller = controller;
	}

	@Override
	public void onQueued(Reservation reservation, ResourceQueue resource) {
		// NOP
	}

	@Override
	public void onReleased(Reservation reservation, ResourceQueue resource) {
		// NOP
	}

	@Override
	public void onGranted(Reservation reservation, ResourceQueue resource) {
		// The grant is recorded on the controller while holding its lock.
		synchronized (controller) {
			controller.setGranted(true);
		}
	}

	@Override
	public void onRequestChanged(Reservation reservation, ResourceQueue resource, boolean autoRelease) {
		synchronized (controller) {
			// Any change to the request cancels the whole reservation instead of adapting to it.
			reservation.cancel();
		}
	}

	// forwarded to the controller's bar, if there is one
	@Override
	public void onSoftKeyUnbound(FeatureBinding softkey) {
		// Soft key events are dropped when the controller has no bar.
		synchronized (controller) {
			SoftkeyManager bar = controller.getBar();
			if (bar != null) {
				bar.onSoftKeyUnbound(softkey);
			}
		}
	}

	@Override
	public void onSoftKeyBound(FeatureBinding softkey) {
		synchronized (controller) {
			SoftkeyManager bar = controller.getBar();
			if (bar != null) {
				bar.onSoftKeyBound(softkey);
			}
		}
	}
}
