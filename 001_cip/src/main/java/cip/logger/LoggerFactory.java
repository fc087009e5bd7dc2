/*
 * A message family that wraps each given sink in a new TraceLogger and is identified by the fixed
 * id that getId returns.
 */
package cip.logger;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class LoggerFactory extends MessageFamily {
    @Override
    public short getId() {
        return (short) 3326;
    }

    @Override
    public MessageHandler createSink(MessageSink sink) {
        return new TraceLogger(sink);
    }
}
