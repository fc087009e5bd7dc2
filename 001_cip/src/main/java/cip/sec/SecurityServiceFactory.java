package cip.sec;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/** Factory for creating the client side proxy to use when communicating with the Security Service.  */
final class SecurityServiceFactory extends MessageFamily {
	/** @return The Message family ID. */
	public short getId() {
		// Identifies this family; the dispatcher ignores any message whose family id differs.
		return 6400;
	}

	/**
	 * @param socket The sink to use.
	 * @return A MessageHandler to facilitate communications
	 */
	public MessageHandler createSink(MessageSink socket) {
		// Each call makes a new proxy bound to the given sink.
		return new SecurityServiceProxy(socket);
	}
}
