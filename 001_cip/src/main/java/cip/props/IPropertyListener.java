/*
 * Carries property changed, added and removed callbacks through the message system. Proxy turns
 * each callback into a MessageWithParams of this family, with id 1, 2 or 3 and the property as
 * first parameter, and hands it to its sink. Dispatcher reverses this: it matches the family id
 * and switches on the message id to call the listener method. Source is the registration side for
 * components that publish these events.
 */
package cip.props;

import cip.sys.ListenerRegistrar;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;
import cip.sys.Service;

/**
 * Listener triggered on property changed, added or removed in the system.
 */
public interface IPropertyListener extends Service {
	/**
	 * Proxy stamps this object on each outgoing message and Dispatcher compares ids against it, so
	 * both ends read the same family.
	 */
	final MessageFamily family = new PropertyListenerProxyFactory();

	/** Property changed. */
	void propertyChanged(Property p);
	
	/** Property added. */
	void propertyAdded(Property p);
	
	/** Property removed. */
	void propertyRemoved(Property p);

	public final static class Proxy extends MessageHandler implements IPropertyListener {
		public Proxy(MessageSink realSink) {
			super(realSink);
		}
		
		/* (non-Javadoc)
		 * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
		 */
		public void propertyChanged(Property p) {
			getSink().sinkMessage(new MessageWithParams(
				family,
				this,
				(short)1,
				p));
		}
		
		/* (non-Javadoc)
		 * @see cip.props.IPropertyListener#propertyAdded(cip.props.Property)
		 */
		public void propertyAdded(Property p) {
			getSink().sinkMessage(new MessageWithParams(
				family,
				this,
				(short)2,
				p));
		}
		
		/* (non-Javadoc)
		 * @see cip.props.IPropertyListener#propertyRemoved(cip.props.Property)
		 */
		public void propertyRemoved(Property p) {
			getSink().sinkMessage(new MessageWithParams(
				family,
				this,
				(short)3,
				p));
		}
	}
	public static interface Source extends ListenerRegistrar {
		void addListener(IPropertyListener listener);
		void removeListener(IPropertyListener listener);
	}

	public final static class Dispatcher implements MessageSink {
		private final IPropertyListener listener;
		public Dispatcher(IPropertyListener listener) {
			this.listener = listener;
		}
		
		/**
		 * Dispatches a message of this family to the matching listener method.
		 */
		public static void sinkMessage(IPropertyListener listener, Message message) {
			// Messages from other families pass through without effect.
			if (message.getFamily().getId() == IPropertyListener.family.getId()) {
				// The cast relies on every message of this family being a MessageWithParams, which
				// holds for those built by Proxy.
				MessageWithParams m = (MessageWithParams)message;
				switch (m.getID()) {
					case 1:	listener.propertyChanged((Property)m.getParam1()); break;
					case 2:	listener.propertyAdded((Property)m.getParam1()); break;
					case 3:	listener.propertyRemoved((Property)m.getParam1()); break;
					// Ids other than 1 to 3 are dropped without error, so a new callback needs
					// both a Proxy id and a case here.
					default:
						break;
				}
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
