package cip.sys;

/**
 * One listener's claim on a ResourceQueue at a fixed priority. While requested it waits in the
 * queue; the queue grants the resource to the requested claim of highest priority.
 * cancel() withdraws the request and keeps the reservation for later use; release() ends it.
 */
public class Reservation {

	private final ResourceQueue queue;
	private final ReservationListener listener;
	private final int priority;

	/**
	 * Set only by ResourceQueue under its lock. An active reservation is always requested, and
	 * once released is true it never turns false again.
	 */
	boolean requested;
	boolean active;
	boolean released;
	/** Whether the holder has been told that a higher request waits. */
	boolean holdPending;

	Reservation(ResourceQueue queue, ReservationListener listener, int priority) {
		this.queue = queue;
		this.listener = listener;
		this.priority = priority;
	}

	public ResourceQueue getQueue() {
		return queue;
	}

	public int getPriority() {
		return priority;
	}

	ReservationListener getListener() {
		return listener;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isRequested() {
		return requested;
	}

	/**
	 * Requests the resource, or withdraws the request (a holder gives the resource up).
	 */
	public void setRequested(boolean requested) {
		// On a released reservation, or after the queue has shut down, this does nothing and no
		// callback follows.
		queue.setRequested(this, requested);
	}

	/**
	 * Withdraws the request; the reservation can be requested again.
	 */
	public void cancel() {
		queue.setRequested(this, false);
	}

	/**
	 * Withdraws the request and removes the reservation from its queue for good.
	 */
	public void release() {
		// A released reservation cannot be requested again; call reserve() for a new one.
		queue.remove(this);
	}

	public String toString() {
		return "Reservation[" + queue.getName() + ", " + priority + (active ? ", active]" : requested ? ", requested]" : "]");
	}
}
