package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
* Allows messages of buttonCode type to be constructed and enqueued on a sink.
*/
 final class CharKeyFactory extends MessageFamily
{
	@Override
	public short getId() {
		
		// Routing id for dialpad messages; it must differ from the other families.
		return 1800;
	}

	
	public MessageHandler createSink(MessageSink sink) {
		
		// Each sink gets its own source and pool.
		return new CharKeySource(sink);
	}

	
}
