/*
 * Message family with ID 4098 for selection callbacks; createSink wraps the sink in an
 * InfoSelectionSink.
 */
package cip.help;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class InfoSelectionFamily extends MessageFamily
{
	@Override
	public short getId()
	{
		return 4098;
	}

	@Override
	public MessageHandler createSink(MessageSink sink)
	{
		return new InfoSelectionSink(sink);
	}
}
