package cip.sys;

/**
 * Source side of a message family: implements the family's interface and sends each call as a
 * message to its sink. After dispose() further messages are discarded.
 */
public abstract class MessageHandler implements Service, QueueProxy {

	/**
	 * After dispose, messages are discarded here, which releases pooled ones rather than losing
	 * them.
	 */
	private static final MessageSink DISCARD = new MessageSink() {
		public void sinkMessage(Message message) {
			message.discard();
		}
	};

	/**
	 * The field is volatile so that a dispose on another thread is seen by the sending thread.
	 */
	private volatile MessageSink sink;

	public MessageHandler(MessageSink sink) {
		this.sink = sink;
	}

	public MessageSink getSink() {
		return sink;
	}

	public void dispose() {
		sink = DISCARD;
	}
}
