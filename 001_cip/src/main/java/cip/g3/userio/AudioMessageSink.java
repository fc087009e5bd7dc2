package cip.g3.userio;

import cip.sys.MessageWithParams;

/**
 * Maps keypad messages (KeypadSource) to the appropriate KeypadListener.
 *
 * @see KeypadListener
 */
public final class AudioMessageSink extends KeySink
{
	/**
	 * The listener which will be notified of the events.
	 */
	private final KeypadListener listener;

	/**
	 * Construct an instance of the sink.
	 *
	 * @param listener the KeypadListener receiving the messages.
	 */
	public AudioMessageSink(final KeypadListener listener)
	{
		super(KeypadListener.FAMILY);
		this.listener = listener;
	}

	void dispatch(final MessageWithParams msg)
	{
		// Both parameters are cast without a check, so a message carrying other types throws
		// ClassCastException here.
		listener.onKeypad((ButtonCode)msg.getParam1(), (KeypadKey)msg.getParam2());
	}
}
