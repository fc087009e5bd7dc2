package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * Allows messages of buttonCode type to be constructed and enqueued on a sink.
 */
 final class Go4Factory extends MessageFamily 
{
	@Override
	public short getId() {
		
		// Routing id for Go4 messages; it must stay unique among the families.
		return 1797;
	}


	
	public MessageHandler createSink(final MessageSink sink) {
		
		// Uses the default pool of 16 messages.
		return new Go4ButtonSource(sink);
	}

	
}
