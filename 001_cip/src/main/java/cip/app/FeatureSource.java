/*
 * Message handler bound to a sink that adds no behaviour of its own.
 */
package cip.app;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;

public final class FeatureSource extends MessageHandler implements AppFeature2 {

    public FeatureSource(final MessageSink sink) {
		super(sink);
	}
}
