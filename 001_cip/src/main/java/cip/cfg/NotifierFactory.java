/*
 * Message family with id 22 << 8 (5632) whose handlers are ConfigNotifier instances bound to the
 * given sink.
 */
package cip.cfg;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class NotifierFactory extends MessageFamily
{
    @Override
    public short getId()
    {
        return (short) (22 << 8);
    }

    @Override
    public MessageHandler createSink(MessageSink sink)
    {
        return new ConfigNotifier(sink);
    }
}
