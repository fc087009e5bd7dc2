package cip.sys;

/**
 * Holder of a Reservation on a ResourceQueue: onGranted is called when the resource is granted,
 * onQueued when the request waits in the queue, onReleased when the resource is taken back, and
 * onRequestChanged, while it holds it, when a request of higher priority waits for it.
 */
public interface ReservationListener extends Service {

	/**
	 * Sends the callbacks as messages through ActionEventSource, id 1543.
	 */
	public static final MessageFamily DEFAULT_FAMILY = new MessageFamily() {
		// Sinks recognise a family by this id alone, as UnloadDispatcher and TimerDispatcher do,
		// so no other family may use it.
		public short getId() { return 1543; }
		public MessageHandler createSink(MessageSink sink) {
			return new ActionEventSource(sink);
		}
	};

	public static final MessageFamily family = DEFAULT_FAMILY;

	/**
	 * All callbacks come from ResourceQueue.notifyListeners after the queue's lock is left, so a
	 * listener may call back into the queue.
	 */
	public void onQueued(Reservation reservation, ResourceQueue queue);

	public void onReleased(Reservation reservation, ResourceQueue queue);

	public void onGranted(Reservation reservation, ResourceQueue queue);

	/**
	 * Tells the holder that a request of higher priority waits for it to give the resource up
	 * (cancel); holdPending is then true.
	 */
	public void onRequestChanged(Reservation reservation, ResourceQueue queue, boolean holdPending);
}
