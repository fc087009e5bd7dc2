/*
 * Message family with id 6145 whose handlers are ResponderProxy instances writing into the given
 * sink.
 */
package cip.sink;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class HandlerFamily extends MessageFamily
{
    public short getId()
    {
	return 6145;
    }

    public MessageHandler createSink(MessageSink sink)
    {
	return new ResponderProxy(sink);
    }
}
