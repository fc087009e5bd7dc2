/*
 * Handles grants and request changes for the model's media reservations. On a grant, the headset,
 * speaker, mute and volume up and down resources are acquired on the granted queue for the
 * application listener, while camera, brightness, zoom and pan register the model's matching
 * listener. On a request change the same resource is given up again, and the reservation is
 * cancelled and at once requested anew so that it queues for the next grant. Queued and released
 * events are ignored.
 */
package cip.mmgr;

import cip.logger.LogLevel;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;

class MediaManagerModelReservationListener
	implements ReservationListener
{

	final MediaManagerModel outer;

	MediaManagerModelReservationListener(final MediaManagerModel outer) { this.outer = outer; }

	@Override
	public void onQueued(Reservation res, ResourceQueue newQueue) { }
	@Override
	public void onReleased(Reservation res, ResourceQueue oldQueue) { }
	@Override
	public void onGranted(Reservation res, ResourceQueue newQueue)
	{
		// A reservation that matches none of the fields is ignored; the casts expect the queue of
		// each audio reservation to be a MediaResource.
		try {
			//
			// Queue our application with the current resource
			// holder.
			//
			if (res.equals(outer.headsetReservation)) {
				((MediaResource) newQueue).acquire(outer.applicationListener);
			}
			else if (res.equals(outer.speakerReservation)) {
				((MediaResource) newQueue).acquire(outer.applicationListener);
			}
			else if (res.equals(outer.muteReservation)) {
				((MediaResource) newQueue).acquire(outer.applicationListener);
			}
			else if (res.equals(outer.cameraReservation)) {
				outer.addCameraListener(outer.cameraListener);
			}
			else if (res.equals(outer.brightReservation)) {
				outer.addBrightListener(outer.brightListener);
			}
			else if (res.equals(outer.zoomReservation)) {
				outer.addZoomListener(outer.zoomListener);
			}
			else if (res.equals(outer.panReservation)) {
				outer.addPanListener(outer.panListener);
			}
			else if (res.equals(outer.volumeUpReservation)) {
				((MediaResource) newQueue).acquire(outer.applicationListener);
			}
			else if (res.equals(outer.volumeDownReservation)) {
				((MediaResource) newQueue).acquire(outer.applicationListener);
			}
		}
		catch (MediaManagerException mmEx) {
			// A failed acquire is only traced at error level, and no retry is made.
			if (TraceDefaults.checkLevel(LogLevel.ERROR))
				TraceDefaults.traceInterface.traceException(mmEx);
		}
	}

	@Override
	public void onRequestChanged(
		Reservation res,
		ResourceQueue resQueue,
		boolean isRequestToggled)
	{
		try {
			// Release or listener removal comes first, then cancel, then setRequested(true); the
			// last step puts the reservation back in line so that onGranted runs again when it is
			// granted.
			if (res.equals(outer.headsetReservation)) {
				((MediaResource) resQueue).release();
				res.cancel();
				res.setRequested(true);
			} else if (res.equals(outer.speakerReservation)) {
				((MediaResource) resQueue).release();
				res.cancel();
				res.setRequested(true);
			} else if (res.equals(outer.muteReservation)) {
				((MediaResource) resQueue).release();
				res.cancel();
				res.setRequested(true);
			} else if (res.equals(outer.cameraReservation)) {
				outer.removeCameraListener(outer.cameraListener);
				res.cancel();
				res.setRequested(true);
			} else if (res.equals(outer.brightReservation)) {
				outer.removeBrightListener(outer.brightListener);
				res.cancel();
				res.setRequested(true);
			} else if (res.equals(outer.zoomReservation)) {
				outer.removeZoomListener(outer.zoomListener);
				res.cancel();
				res.setRequested(true);
			} else if (res.equals(outer.panReservation)) {
				outer.removePanListener(outer.panListener);
				res.cancel();
				res.setRequested(true);
			} else if (res.equals(outer.volumeUpReservation)) {
				((MediaResource) resQueue).release();
				res.cancel();
				res.setRequested(true);
			} else if (res.equals(outer.volumeDownReservation)) {
				((MediaResource) resQueue).release();
				res.cancel();
				res.setRequested(true);
			}
		}
		catch (MediaManagerException mmEx) {
			if (TraceDefaults.checkLevel(LogLevel.ERROR))
				TraceDefaults.traceInterface.traceException(mmEx);
		}
	}

}
