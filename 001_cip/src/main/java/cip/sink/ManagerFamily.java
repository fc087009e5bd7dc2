/*
 * Message family with id 6146 whose handlers are ManagerProxy instances writing into the given
 * sink.
 */
package cip.sink;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class ManagerFamily extends MessageFamily
{
    public short getId()
    {
	return 6146;
    }

    public MessageHandler createSink(MessageSink sink)
    {	
	return new ManagerProxy(sink);
    }
}
