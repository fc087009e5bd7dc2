package cip.sys;

/**
 * Pooled message of TimerEventSource: timerId 1 fired, 2 canceled.
 */
public final class TimerMessage extends Message {

	Object source;
	int timerId;
	SystemTimer timer;

	public MessageFamily getFamily() {
		return TimerListener.timerFamily;
	}

	public short getID() {
		// timerId narrowed to short: 1 fired, 2 canceled.
		return (short) timerId;
	}

	public Object getSource() {
		return source;
	}

	/**
	 * Returns the message to its pool.
	 */
	public void discard() {
		// Clears the references so a pooled message keeps neither timer nor source alive.
		timer = null;
		source = null;
		release();
	}
}
