/*
 * Message family with ID 4097 for display requests; its sinks are InfoTargetSink objects, which
 * turn show calls into messages.
 */
package cip.help;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class InfoMessageFamily extends MessageFamily
{
	@Override
	public short getId()
	{
		return 4097;
	}

	@Override
	public MessageHandler createSink(MessageSink sink)
	{
		return new InfoTargetSink(sink);
	}
}
