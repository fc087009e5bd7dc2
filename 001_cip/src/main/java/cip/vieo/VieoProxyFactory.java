/*
 * Message family with id 0x1301 whose createSink wraps the given sink in a VieoProxy2, so calls on
 * that proxy become messages.
 */
package cip.vieo;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class VieoProxyFactory extends MessageFamily {

    @Override
    public short getId() { return 0x1301; }
    @Override
    public MessageHandler createSink(MessageSink sink) {
        return new VieoProxy2(sink);
    }
}
