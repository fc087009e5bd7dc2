/*
 * Turns reservation callbacks into MessageWithParams objects and hands them to the sink given at
 * construction. Each message carries the reservation and the queue as parameters. Each one names
 * this handler as its source and uses the handler's family, so a receiver can route it back to
 * whoever attached the handler.
 */
package cip.sys;

/**
 * Converts reservation callbacks into messages with ids 1 queued, 2 released, 3 granted, and 4
 * changed, which carries holdPending.
 */
public final class ActionEventSource 
	extends MessageHandler 
	implements ReservationListener 
{
	
	public ActionEventSource(MessageSink sink) {
		super(sink);
	}

	public void onQueued(Reservation reservation, ResourceQueue queue) {
		getSink().sinkMessage(
			new MessageWithParams(
				family, 
				this, 
				(short) 1,
				reservation,
				queue)
			);
	}

	public void onReleased(Reservation reservation, ResourceQueue queue) {
		getSink().sinkMessage(
			new MessageWithParams(
			family, 
			this, 
			(short) 2,
			reservation,
			queue)
		);
	}
	
	public void onGranted(Reservation reservation, ResourceQueue queue) {
		getSink().sinkMessage(
			new MessageWithParams(
				family, 
				this, 
				(short) 3,
				reservation,
				queue)
			);
	}

	/**
	 * The flag is boxed as a third parameter; no other message id here carries three.
	 */
	public void onRequestChanged(Reservation reservation, ResourceQueue queue, boolean holdPending) {
		getSink().sinkMessage(
			new MessageWithParams(
			family, 
			this, 
			(short) 4,
			reservation,
			queue,
			new Boolean(holdPending))
		);		
	}

}
