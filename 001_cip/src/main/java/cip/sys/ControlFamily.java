/*
 * Message family 1541, whose handlers are SystemMessageDevice objects feeding the given sink.
 */
package cip.sys;

final class ControlFamily extends MessageFamily {
	public short getId() { return 1541; }	
	public MessageHandler createSink(MessageSink sink) {
		return new SystemMessageDevice(sink);
	}
}
