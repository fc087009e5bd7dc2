package cip.sys;

/**
 * A module's own interface, served by SystemModule.getInterface: unload() runs the module's unload
 * on the module's queue thread.
 */
public interface Unloadable extends Service {

	/**
	 * Sends unload() as message id 1 to an UnloadDispatcher, id 1544.
	 */
	public static final MessageFamily UNLOAD_FAMILY = new MessageFamily() {
		// Dispatchers recognise the family only by this id, so it must not be used by another
		// family.
		public short getId() { return 1544; }
		public MessageHandler createSink(MessageSink sink) {
			return new Source(sink);
		}
	};

	public void unload();

	/**
	 * Source side of UNLOAD_FAMILY.
	 */
	public static final class Source extends MessageHandler implements Unloadable {
		Source(MessageSink sink) {
			super(sink);
		}

		public void unload() {
			// Id 1 is the only id UnloadDispatcher acts on.
			getSink().sinkMessage(new MessageWithParams(UNLOAD_FAMILY, this, (short) 1));
		}
	}
}
