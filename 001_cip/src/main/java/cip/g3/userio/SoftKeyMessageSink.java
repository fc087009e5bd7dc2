package cip.g3.userio;

import cip.sys.MessageWithParams;

/**
 * Maps soft key messages to the appropriate SoftKeyListener.
 *
 * @see SoftKeyListener
 */
public final class SoftKeyMessageSink extends KeySink
{
	/**
	 * The listener which will be notified of the events.
	 */
	private final SoftKeyListener listener;

	/**
	 * Construct an instance of the sink.
	 *
	 * @param listener the SoftKeyListener receiving the messages.
	 */
	public SoftKeyMessageSink(final SoftKeyListener listener)
	{
		super(SoftKeyListener.FAMILY);
		this.listener = listener;
	}

	void dispatch(final MessageWithParams msg)
	{
		// Param 1 is the Integer key and param 2 the ButtonCode, the order SoftKeySource sends.
		// The message id is not checked.
		listener.onSoftKey(((Integer)msg.getParam1()).intValue(), (ButtonCode)msg.getParam2());
	}
}
