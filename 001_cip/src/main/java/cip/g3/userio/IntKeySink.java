package cip.g3.userio;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Maps onInputKey messages to the appropriate InputKeyListener
 *
 * @see InputKeyListener
 *
 */
public final class IntKeySink implements MessageSink
{


	/**
	 * The input key listener which will be notified of input key events.
	 */
	private final InputKeyListener listener;


	/**
	 * Construct an instance of the input key sink.
	 *
	 * @param listener the InputKeyListener that receiving the messages.
	 */
	public IntKeySink(final InputKeyListener listener)
	{
		// This single listener receives every input key event.
		this.listener = listener;
	}


	/**
	 * @see cip.sys.MessageSink#sinkMessage(cip.sys.Message)
	 */
	public void sinkMessage(final Message message)
	{

		// Unlike the other sinks there is no try block, so an exception in dispatch skips the
		// release and propagates to the caller.
		dispatch(this.listener, message);
		message.release();
	}


	/**
	 * Extract the parameters of the input key event and pass them on to the key listener.
	 *
	 * @param listener object listening for messages
	 * @param message object containing the event data
	 */
	private static void dispatch(final InputKeyListener listener, final Message message)
	{
		// Messages of other families are ignored.
		if (message.getFamily().getId() == InputKeyListener.FAMILY.getId())
		{
			final MessageWithParams msg = (MessageWithParams)message;
			// Expects two Integers in parameters 1 and 2 and a ButtonCode in parameter 3; a wrong
			// type throws ClassCastException.
			listener.onInputKey(((Integer)msg.getParam1()).intValue(), ((Integer)msg
			    .getParam2()).intValue(), (ButtonCode)msg.getParam3());
		}
	}
}
