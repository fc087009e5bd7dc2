/*
 * Message family with id 6147 whose handlers are SubscriberProxy instances writing into the given
 * sink.
 */
package cip.sink;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class SubscriberFamily extends MessageFamily
{
    public short getId()
    {
	return 6147;
    }

    public MessageHandler createSink(MessageSink sink)
    {	
	return new SubscriberProxy(sink);
    }
}
