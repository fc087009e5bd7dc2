package cip.app;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

/**
 * A message family that creates FeatureEventSource handlers.
 *
 */
final class AppFactory extends MessageFamily {
    /*
     * (non-Javadoc)
     * @see cip.sys.MessageFamily#getId()
     */
    @Override
    public short getId() {
        // Family id used for FeatureEventSource handlers; it has to differ from every other
        // registered family.
        return 3072;
    }

    /*
     * (non-Javadoc)
     * @see cip.sys.MessageFamily#createSink(cip.sys.MessageSink)
     */
    @Override
    public MessageHandler createSink(MessageSink sink) {
        return new FeatureEventSource(sink);
    }
}
