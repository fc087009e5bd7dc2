/*
 * Message family with id 3073 that builds an ItemEventSource around each sink it is given.
 */
package cip.app;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class ItemEventSourceFactory extends MessageFamily {

    public short getId() {
        return 3073;
    }

    public MessageHandler createSink(MessageSink sink) {
        return new ItemEventSource(sink);
    }
}
