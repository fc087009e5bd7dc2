package cip.sys;

/**
 * Sink side of TimerListener.timerFamily: calls the listener on the receiving queue's thread and
 * returns the message to its pool.
 */
public final class TimerDispatcher implements MessageSink {

	private final TimerListener listener;

	public TimerDispatcher(TimerListener listener) {
		this.listener = listener;
	}

	public void sinkMessage(Message msg) {
		dispatch(listener, msg);
	}

	public static void dispatch(TimerListener listener, Message msg) {
		// Messages of other families are ignored and are not discarded.
		if (msg.getFamily().getId() == TimerListener.timerFamily.getId()) {
			TimerMessage m = (TimerMessage) msg;
			SystemTimer timer = m.timer;
			int id = m.timerId;
			// Timer and id are read first because discard clears the timer and returns the message
			// to its pool for reuse.
			m.discard();
			if (id == 1) {
				listener.timerFired(timer);
			}
			else if (id == 2) {
				listener.timerCanceled(timer);
			}
		}
	}
}
