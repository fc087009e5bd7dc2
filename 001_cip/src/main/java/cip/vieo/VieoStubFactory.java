/*
 * Message family with id 0x1300; createSink builds a VieoMessenger handler from the given sink.
 */
package cip.vieo;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class VieoStubFactory extends MessageFamily {

    @Override
    public short getId() { return 0x1300; }
    @Override
    public MessageHandler createSink(MessageSink sink) {
        return new VieoMessenger(sink);
    }
}
