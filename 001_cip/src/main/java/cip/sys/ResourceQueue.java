package cip.sys;

import java.util.Vector;

/**
 * A named component that modules reserve by priority (SystemManager.registerComponent). Of the
 * requested reservations the one of highest priority, the lowest value (the earliest of equals),
 * is granted while the queue is enabled and allows reservations. A higher request does not take the
 * resource away: the holder is told by onRequestChanged and gives it up with cancel(). When no
 * reservation is requested, onIdle() is called.
 * The listener's onGranted is the grant, onQueued tells that a request waits in the
 * queue, onReleased that the resource was taken back, onRequestChanged that the holder should
 * give it up.
 */
public class ResourceQueue {

	private final String name;
	/**
	 * Kept in reserve() order; priorities are compared with a strict <, so among equal priorities
	 * the earliest reservation wins.
	 */
	private final Vector reservations = new Vector();
	private boolean enabled;
	private boolean allowed;
	private boolean shutDown;
	/**
	 * Starts true, so a queue that never had a request never calls onIdle. onIdle fires only when
	 * the queue turns from busy to idle.
	 */
	private boolean idle = true;

	/** Callbacks collected under the lock and made after it is left. */
	private final Vector pending = new Vector();

	public ResourceQueue(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public void setEnabled(boolean enabled) {
		synchronized (this) {
			this.enabled = enabled;
			update();
		}
		// Callbacks run outside the lock, so a listener may call the queue again. Calls it queues
		// go into pending and are sent by this same loop.
		notifyListeners();
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Called when the component is registered; grants may begin.
	 */
	public void allowReservations() {
		synchronized (this) {
			allowed = true;
			shutDown = false;
			update();
		}
		notifyListeners();
	}

	/**
	 * Called when the component is unregistered: every reservation is released and later requests
	 * are denied.
	 */
	public void shutDown() {
		synchronized (this) {
			shutDown = true;
			allowed = false;
			for (int i = 0; i < reservations.size(); i++) {
				Reservation r = (Reservation) reservations.elementAt(i);
				r.requested = false;
				r.released = true;
				if (r.active) {
					r.active = false;
					// Call codes: 1 granted, 2 released, 3 queued, 4 higher request waits (see
					// notifyListeners).
					queueCall(2, r);
				}
			}
			// After this, reserve() returns reservations that are already released.
			reservations.removeAllElements();
		}
		notifyListeners();
	}

	/**
	 * Creates a reservation at the given priority (the lower value wins); it is not yet requested.
	 */
	public Reservation reserve(ReservationListener listener, int priority) {
		synchronized (this) {
			Reservation r = new Reservation(this, listener, priority);
			if (!shutDown) {
				reservations.addElement(r);
			}
			else {
				r.released = true;
			}
			return r;
		}
	}

	/**
	 * Called when the queue falls idle: no reservation is requested. Does nothing by default.
	 */
	protected void onIdle() {
	}

	void setRequested(Reservation r, boolean requested) {
		synchronized (this) {
			if (r.released || shutDown) {
				// nothing is granted any more
			}
			else if (r.requested != requested) {
				r.requested = requested;
				if (!requested && r.active) {
					r.active = false;
					queueCall(2, r);
				}
				// Runs before onQueued is queued, so a request granted at once gets only
				// onGranted. A holder given up here gets onReleased before the next holder's
				// onGranted.
				update();
				if (requested && !r.active) {
					queueCall(3, r);
				}
			}
		}
		notifyListeners();
	}

	/**
	 * The reservation that holds the resource, else the waiting request that would be granted
	 * next, else null.
	 */
	public Reservation peek() {
		synchronized (this) {
			Reservation best = null;
			for (int i = 0; i < reservations.size(); i++) {
				Reservation r = (Reservation) reservations.elementAt(i);
				// A holder is returned even when a waiting request has a lower value.
				if (r.active) {
					return r;
				}
				if (r.requested && (best == null || r.getPriority() < best.getPriority())) {
					best = r;
				}
			}
			return best;
		}
	}

	void remove(Reservation r) {
		synchronized (this) {
			if (!r.released) {
				r.released = true;
				r.requested = false;
				reservations.removeElement(r);
				if (r.active) {
					r.active = false;
					queueCall(2, r);
				}
				update();
			}
		}
		notifyListeners();
	}

	/**
	 * Grants the best request when nothing is held, else tells the holder whether a higher request
	 * waits. Must be called under the lock.
	 */
	private void update() {
		Reservation best = null;
		Reservation holder = null;
		for (int i = 0; i < reservations.size(); i++) {
			Reservation r = (Reservation) reservations.elementAt(i);
			if (r.active) {
				holder = r;
			}
			else if (r.requested && (best == null || r.getPriority() < best.getPriority())) {
				best = r;
			}
		}
		// The holder keeps its request, so enabling the queue again grants the best request, which
		// need not be the old holder.
		if (holder != null && !(enabled && allowed)) {
			// a disabled queue holds nothing; the holder keeps its request
			holder.active = false;
			queueCall(2, holder);
			holder = null;
		}
		if (holder == null) {
			if (best != null && enabled && allowed) {
				best.active = true;
				// Cleared so that the new holder is told on the first higher request.
				best.holdPending = false;
				queueCall(1, best);
				idle = false;
			}
			else if (best == null && !idle) {
				idle = true;
				// The queue itself in pending stands for an onIdle call.
				pending.addElement(this);
			}
			else if (best != null) {
				// A request waiting on a disabled queue counts as busy, so withdrawing it later
				// calls onIdle.
				idle = false;
			}
		}
		else {
			// Only a strictly lower value waits. For a holder at 5, a request at 3 gives
			// onRequestChanged, a request at 5 gives nothing. A change back to false is stored
			// without a callback.
			boolean waits = best != null && best.getPriority() < holder.getPriority();
			if (waits != holder.holdPending) {
				holder.holdPending = waits;
				if (waits) {
					queueCall(4, holder);
				}
			}
		}
	}

	private void queueCall(int what, Reservation r) {
		pending.addElement(new Object[] { Integer.valueOf(what), r });
	}

	private void notifyListeners() {
		// Takes one call at a time under the lock, oldest first, so calls added meanwhile by
		// listeners are sent too.
		while (true) {
			Object call;
			synchronized (this) {
				if (pending.isEmpty()) {
					return;
				}
				call = pending.elementAt(0);
				pending.removeElementAt(0);
			}
			if (call == this) {
				onIdle();
				continue;
			}
			Object[] c = (Object[]) call;
			Reservation r = (Reservation) c[1];
			ReservationListener l = r.getListener();
			switch (((Integer) c[0]).intValue()) {
				case 1:
					l.onGranted(r, this);
					break;
				case 2:
					l.onReleased(r, this);
					break;
				case 3:
					l.onQueued(r, this);
					break;
				case 4:
					// Always true, since only the change to true is queued.
					l.onRequestChanged(r, this, true);
					break;
			}
		}
	}

	public String toString() {
		return "ResourceQueue[" + name + "]";
	}
}
