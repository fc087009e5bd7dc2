package callagent;

import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;

/**
 * Watches the ringer reservation; a grant moves on to the next queued request, and a request change
 * stops the head request, cancels the reservation and advances.
 */
class ConnectionListener implements ReservationListener {

    final RingerRequestManager owner;

    ConnectionListener(RingerRequestManager owner) {

        this.owner = owner;
    }

    @Override
    public void onGranted(Reservation reservation, ResourceQueue resourceQueue) {

        if (reservation.equals(owner.ringerResource)) {

            owner.processQueue();
        }
    }

    @Override
    public void onReleased(Reservation reservation, ResourceQueue resourceQueue) {
    }

    @Override
    public void onQueued(Reservation reservation, ResourceQueue resourceQueue) {
    }

    @Override
    public void onRequestChanged(Reservation reservation,
            ResourceQueue resourceQueue, boolean continuing) {

        if (reservation.equals(owner.ringerResource)) {

            // stop the request at the head of the queue if it is still active
            synchronized (owner.requestQueue) {

                MediaRingerHolder queueRequest = (MediaRingerHolder) owner.requestQueue.peek();

                if (queueRequest != null && queueRequest.request.active) {

                    queueRequest.request.stop();
                }
            }

            // The reservation is cancelled outside the queue lock before the queue is processed
            // again.
            owner.ringerResource.cancel();

            owner.processQueue();
        }
    }
}
