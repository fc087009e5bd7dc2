/*
 * Message family 1540, whose handlers are TimerEventSource objects with the default pool of four.
 */
package cip.sys;

final class TimerFamily extends MessageFamily {
	public short getId() { return 1540; }	
	public MessageHandler createSink(MessageSink sink) {
		return new TimerEventSource(sink);
	}
}
