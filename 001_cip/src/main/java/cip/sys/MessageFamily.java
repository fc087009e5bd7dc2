package cip.sys;

/**
 * A kind of message, with a globally unique id; creates the handler that turns calls of its
 * interface into messages for a sink.
 */
public abstract class MessageFamily {
	public abstract short getId();
	/**
	 * The returned handler sends its messages to the given sink.
	 */
	public abstract MessageHandler createSink(MessageSink sink);
}
