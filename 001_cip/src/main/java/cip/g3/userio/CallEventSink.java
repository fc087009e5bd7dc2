package cip.g3.userio;

import cip.sys.MessageWithParams;

/**
 * Maps Go4 button messages (Go4ButtonSource) to the appropriate Go4ButtonListener.
 *
 * @see Go4ButtonListener
 */
public final class CallEventSink extends KeySink
{
	/**
	 * The listener which will be notified of the events.
	 */
	private final Go4ButtonListener listener;

	/**
	 * Construct an instance of the sink.
	 *
	 * @param listener the Go4ButtonListener receiving the messages.
	 */
	public CallEventSink(final Go4ButtonListener listener)
	{
		// Ids 1 to 5 in dispatch must match the ids the sending source uses for the same
		// Go4ButtonListener calls.
		super(Go4ButtonListener.FAMILY);
		this.listener = listener;
	}

	void dispatch(final MessageWithParams msg)
	{
		// Param 1 is cast before the switch, so a message whose first parameter is not a
		// ButtonCode fails even for ignored ids. The error is caught in KeySink.sinkMessage.
		final ButtonCode button = (ButtonCode)msg.getParam1();
		// Ids outside 1 to 5 are ignored.
		switch (msg.getID())
		{
			case 1: listener.onSettingsKey(button); break;
			case 2: listener.onMessagesKey(button); break;
			case 3: listener.onDirectoriesKey(button); break;
			case 4: listener.onInfoKey(button); break;
			case 5: listener.onServicesKey(button); break;
			default:
				break;
		}
	}
}
