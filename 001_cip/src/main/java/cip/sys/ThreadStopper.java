package cip.sys;

/**
 * Result of a call sent as a message: the calling thread stops in the getters until the receiving
 * thread stores a value (set, setValue), an error (setException, or set with a Throwable) or ends
 * the call without one (release, stop). SystemThread.shutDown also stops a thread waiting here.
 */
public final class ThreadStopper {

	private boolean done;
	private boolean hasResult;
	private boolean success;
	private boolean stopped;
	private Object value;

	private synchronized void complete(Object value, boolean hasResult, boolean success) {
		// The first completion wins; later set, release or stop calls change nothing.
		if (!done) {
			this.value = value;
			this.hasResult = hasResult;
			this.success = success;
			done = true;
			notifyAll();
		}
	}

	private synchronized void waitDone() {
		while (!done) {
			try {
				wait();
			} catch (InterruptedException e) {
				// An interrupt counts as a stop: isSet then throws, and any later result is
				// ignored.
				stopped = true;
				done = true;
			}
		}
	}

	public void set(Object value) {
		// A Throwable passed to set counts as an error: hasResult is true and success is false.
		complete(value, true, !(value instanceof Throwable));
	}

	public void setValue(Object value) {
		complete(value, true, true);
	}

	public void setException(Throwable error) {
		complete(error, true, false);
	}

	/**
	 * Ends the call without a result.
	 */
	public void release() {
		complete(null, false, false);
	}

	/**
	 * Ends the call without a result; the waiting thread is stopped (isSet throws).
	 */
	public synchronized void stop() {
		// Only marks a stop if nothing was stored yet, so a stop after a result keeps that result.
		if (!done) {
			stopped = true;
		}
		complete(null, false, false);
	}

	/**
	 * Waits for the call; true if it stored a value or an error.
	 * @throws SystemException if the wait was stopped.
	 */
	public boolean isSet() throws SystemException {
		waitDone();
		synchronized (this) {
			if (stopped) {
				throw new SystemException();
			}
			// False after release or stop. In those cases hasValue is false and get returns null.
			return hasResult;
		}
	}

	/**
	 * Waits for the call; true if it stored a value that is not an error.
	 */
	public synchronized boolean hasValue() {
		// wait() in waitDone releases this lock, so the completing thread can still enter while
		// this one waits.
		waitDone();
		return success;
	}

	public boolean isSuccess() {
		return hasValue();
	}

	/**
	 * Waits for the call and returns the value or error stored, null if there is none.
	 */
	public synchronized Object get() {
		waitDone();
		return value;
	}

	public Object getValue() {
		return get();
	}
}
