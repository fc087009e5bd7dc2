/*
 * Message family with id 6144 whose handlers are SinkMessenger instances writing into the given
 * sink.
 */
package cip.sink;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class RequesterFamily extends MessageFamily
{
    public short getId()
    {
	return 6144;
    }

    public MessageHandler createSink(MessageSink sink)
    {
	return new SinkMessenger(sink);
    }
}
