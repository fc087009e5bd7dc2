package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Allows messages of buttonCode type to be constructed and enqueued on a sink.
 */
 final class NavigationFactory extends MessageFamily {

	@Override
	public short getId() {
		
		// Routing id for navigation messages; it must stay unique among the families.
		return 1795;
	}

	@Override
	public MessageHandler createSink(final MessageSink sink) {
		
		// Each call creates a new source with its own pool.
		return new NavigationSource(sink);
	}

	
}
