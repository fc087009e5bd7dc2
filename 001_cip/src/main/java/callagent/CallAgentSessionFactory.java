/*
 * Message family with id 257; each createSink call wraps the given sink in a new
 * ConnectRequestSender.
 */
package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class CallAgentSessionFactory extends MessageFamily {

    @Override
    public short getId() {
        return 257;
    }

    @Override
    public MessageHandler createSink(MessageSink sink) {
        return new ConnectRequestSender(sink);
    }
}
