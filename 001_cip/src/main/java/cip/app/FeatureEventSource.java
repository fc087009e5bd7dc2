/*
 * Forwards an item-selection callback to the message sink as a parameterized message that carries
 * the feature and the focused index boxed as an Integer.
 */
package cip.app;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class FeatureEventSource extends MessageHandler implements ItemIndexListener {

    public FeatureEventSource(final MessageSink sink) {
		super(sink);
	}

    public void onItemSelected(Feature feature, int focusedIndex) {
		getSink().sinkMessage(
                new MessageWithParams(FACTORY3, this, (short) 0, feature, new Integer(focusedIndex)));
	}

}
