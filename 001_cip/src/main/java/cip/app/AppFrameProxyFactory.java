/*
 * Supplies message family 3082 and, for each sink passed to createSink, a new AppFrameProxy bound
 * to that sink.
 */
package cip.app;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class AppFrameProxyFactory extends MessageFamily {

	AppFrameProxyFactory() {}

	@Override
	public short getId() {
		return 3082;
	}

	@Override
	public MessageHandler createSink(MessageSink sink) {
		return new AppFrameProxy(sink);
	}
}
