package cip.menu;

import cip.app.ListenerMenuItem;
import cip.sys.ReservationCallback;
import cip.sys.ResourceQueue;

/**
 * Resource queue that reports attached and detached views to a reservation callback.
 */
public class ManagedService
    extends ResourceQueue
{
    private ReservationCallback owner;

    public ManagedService(final String name, final boolean flag, final ReservationCallback callback)
    {
        super(name, flag);

        // Callback that receives both attach and detach notifications, with this queue passed so
        // it can tell which service sent them.
        owner = callback;
    }

    /**
     * Notifies the callback of the view attached to this service.
     */
    public void attachView(final ListenerMenuItem item)
    {
        owner.onSelected(item, this);
    }

    public void detachView()
    {
        // Detach passes no item, so the callback identifies the service by this queue.
        owner.onReleasedReservation(this);
    }
}
