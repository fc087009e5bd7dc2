/*
 * Unpacks status messages back into statusChanged calls on one listener, the reverse of
 * ResetStatusSource.
 */
package cip.sys;

/**
 * Routes messages to the StatusListener#statusChanged
 */
public final class StatusMessageSink implements MessageSink  {

	private final StatusListener listener;

    public StatusMessageSink(StatusListener listener) {
		this.listener = listener;
	}

    public void sinkMessage(Message msg) {
		dispatch(listener, msg);
	}

    public static void dispatch(StatusListener listener, Message msg) {
		// Messages of other families, and ids other than 1, are dropped silently.
		if(msg.getFamily().getId() == StatusListener.DEFAULT_FAMILY.getId()) {
			MessageWithParams msg1 = (MessageWithParams)msg;
			switch(msg1.getID()) {
                case 1:
					listener.statusChanged((SystemStatus)msg1.getParam1());
					break;
			}
		}
	}
}
