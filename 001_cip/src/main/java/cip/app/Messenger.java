package cip.app;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Message handler that passes feature name changes on to its sink as messages.
 * 
 */
public final class Messenger extends MessageHandler implements AppFeature {
    /** Constructs a new message handler attached to the given sink.
     * @param sink for routed messages
     */
    public Messenger(MessageSink sink) {
        super(sink);
    }

    /*
     * (non-Javadoc)
     * @see cip.app.AppFeature#setFeatureName(java.lang.String)
     */
    @Override
    public void setFeatureName(String value) {
        // The new name is sent as a message with code 1 and the name as its parameter, instead of
        // being stored here.
        getSink().sinkMessage(new MessageWithParams(featureType, this,
                (short) 1, value));
    }
}
