/*
 * A message family that wraps each given sink in a new RemoteTraceManager, so the handler it
 * produces is the message-sending TraceListener.
 */
package cip.logger;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class TraceManagerFactory extends MessageFamily {
    @Override
    public short getId() {
        return (short) 3328;
    }

    @Override
    public MessageHandler createSink(MessageSink sink) {
        return new RemoteTraceManager(sink);
    }
}
