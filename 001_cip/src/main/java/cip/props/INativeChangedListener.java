/*
 * Declares a one-method listener and the message plumbing that carries its call. Proxy implements
 * the listener by sending a MessageWithParams of this family with id 1 to its sink. Dispatcher,
 * used as a MessageSink, checks an incoming message's family and calls the wrapped listener. The
 * family object joins both ends by supplying the id and wrapping real sinks in a Proxy.
 */
package cip.props;

import cip.sys.ListenerRegistrar;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;
import cip.sys.Service;

public interface INativeChangedListener extends Service {
	final MessageFamily family = new MessageFamily() {
		@Override
		public short getId() {
			// This id must differ from every other family's, because Dispatcher tells families
			// apart only by it.
			return 0x502;
		}
		
		@Override
		public MessageHandler createSink(MessageSink realSink) {
			return new Proxy(realSink);
		}
	};

	/** Notifies listeners of a native change. */
	void notifyNativeChanged();

	public final static class Proxy extends MessageHandler implements INativeChangedListener {
		public Proxy(MessageSink realSink) {
			super(realSink);
		}
		
		public void notifyNativeChanged() {
			getSink().sinkMessage(new MessageWithParams(
				family, this, (short)1));
		}
	}
	public static interface Source extends ListenerRegistrar {
		void addListener(INativeChangedListener listener);
		void removeListener(INativeChangedListener listener);
	}

	public final static class Dispatcher implements MessageSink {
		private final INativeChangedListener listener;
		public Dispatcher(INativeChangedListener listener) {
			this.listener = listener;
		}
		
		/**
		 * Notifies the listener if the message belongs to this family.
		 */
		public static void sinkMessage(INativeChangedListener listener, Message abstractMessage) {
			// Only the family id is compared, not the message id, so any message of this family
			// fires the callback.
			if (abstractMessage.getFamily().getId() == INativeChangedListener.family.getId()) {
				listener.notifyNativeChanged();
			}
		}

		/* (non-Javadoc)
		 * @see cip.sys.MessageSink#sinkMessage(cip.sys.Message)
		 */
		public void sinkMessage(Message message) {
			sinkMessage(listener, message);
		}
	}

}
