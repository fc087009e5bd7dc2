package cip.sidecar;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * This is the message family of the Sidecar control calls.
 */
final class SidecarFactory extends MessageFamily {
    @Override
    public short getId() {
        // Fixed id by which this family is registered and looked up.
        return 5376;
    }

    @Override
    public MessageHandler createSink(MessageSink sink) {
        // Each call makes a new messenger for the given sink.
        return new SidecarMessenger(sink);
    }
}
