package cip.sys;

/**
 * A timer of the TimerManager. When due it calls timerFired on its listener (from the timer
 * thread; a TimerEventSource listener turns that into a message for the owner's queue). The count
 * says how often it fires: 1 once, n times, 0 until cancelled, each time after the same delay.
 * cancel() stops it and calls timerCanceled unless disableCancelNotification() was called.
 */
public class SystemTimer {

	/** Sentinel for "no timer"; never scheduled. */
	public static final SystemTimer NULL = new SystemTimer(null, "NULL");

	private final TimerListener listener;
	public final String name;
	private final Object data;

	/** Read by the timer thread under its own lock, so it is not guarded by this timer's. */
	private volatile long fireTime;
	/**
	 * Guarded by this timer's lock.
	 */
	private long delay;
	private int remaining;
	private boolean running;
	private boolean cancelNotification = true;

	/**
	 * Creates an unscheduled timer; schedule() starts it. NULL is built this way, and its null
	 * listener is never called, because cancel() returns early on a timer that is not running.
	 */
	public SystemTimer(TimerListener listener, String name) {
		this.listener = listener;
		this.name = name;
		this.data = null;
	}

	public SystemTimer(TimerListener listener, long delay, String name) {
		this(listener, delay, 1, null, name);
	}

	public SystemTimer(TimerListener listener, long delay, int count, String name) {
		this(listener, delay, count, null, name);
	}

	/**
	 * Creates the timer and schedules it at once.
	 */
	public SystemTimer(TimerListener listener, long delay, int count, Object data, String name) {
		this.listener = listener;
		this.name = name;
		this.data = data;
		schedule(delay, count);
	}

	/**
	 * Schedules the timer to fire once after delay ms; a running timer is rescheduled.
	 */
	public void schedule(long delay) {
		schedule(delay, 1);
	}

	/**
	 * Schedules the timer to fire count times (0: until cancelled) every delay ms; a running timer
	 * is rescheduled without cancel notification.
	 */
	public void schedule(long delay, int count) {
		TimerManager manager = SystemManager.getTimerManager();
		synchronized (this) {
			if (running) {
				// Rescheduling cancels with the manager only; timerCanceled is not called.
				manager.cancelTimer(this);
			}
			// A negative delay is treated as 0, so the timer is due at once.
			this.delay = delay < 0 ? 0 : delay;
			this.remaining = count;
			// Measured on the manager's elapsed clock. At elapsed 1000 with delay 250 the timer
			// fires at 1250, then at 1500 and 1750 if it repeats.
			this.fireTime = manager.getElapsedTime() + this.delay;
			running = true;
			manager.scheduleTimer(this);
		}
	}

	public void cancel() {
		synchronized (this) {
			if (!running) {
				return;
			}
			running = false;
			SystemManager.getTimerManager().cancelTimer(this);
		}
		// Called outside the lock, so timerCanceled may reschedule the timer.
		if (cancelNotification) {
			listener.timerCanceled(this);
		}
	}

	public synchronized boolean isRunning() {
		return running;
	}

	public boolean isPending() {
		return isRunning();
	}

	public Object getData() {
		return data;
	}

	public void disableCancelNotification() {
		// Affects cancel() only; rescheduling never notifies.
		cancelNotification = false;
	}

	long getFireTime() {
		return fireTime;
	}

	long getRemainingTime() {
		return getFireTime() - SystemManager.getTimerManager().getElapsedTime();
	}

	/**
	 * Called by the timer thread once the timer has been taken off the queue.
	 */
	void fire() {
		synchronized (this) {
			if (!running) {
				return;
			}
			// remaining 0 means unlimited and is never decremented. A count of 3 reschedules at 2
			// and 1 and stops at 0, so it fires three times. A negative count fires once.
			if (remaining == 0 || --remaining > 0) {
				// Added to the previous fire time rather than to now, so a late timer thread does
				// not shift later firings.
				fireTime += delay;
				SystemManager.getTimerManager().scheduleTimer(this);
			}
			else {
				running = false;
			}
		}
		// Called outside the lock and after rescheduling, so timerFired may cancel or reschedule.
		// On the last firing isRunning() is already false.
		listener.timerFired(this);
	}

	public String toString() {
		return "SystemTimer[" + name + "]";
	}
}
