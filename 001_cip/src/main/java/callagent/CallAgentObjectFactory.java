/*
 * Message family with id 0x108 whose sinks are CallEventSender handlers wrapping the given
 * MessageSink.
 */
package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class CallAgentObjectFactory extends MessageFamily
{
    @Override
    public short getId()
    {
        return 0x108;
    }

    @Override
    public MessageHandler createSink(MessageSink sink)
    {
        return new CallEventSender(sink);
    }

}
