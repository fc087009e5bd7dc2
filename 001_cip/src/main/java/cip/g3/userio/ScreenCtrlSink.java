package cip.g3.userio;

import cip.logger.LogLevel;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Receive generic messages for onButton, and invoke the registered onButton listener with
 * the value in the message
 *
 * @see ButtonListener
 *
 */
 public final class ScreenCtrlSink implements MessageSink
{


	/**
	 * The screen ctrl key listener which will be notified of screen ctrl key events.
	 */
	private final ButtonListener listener;


	/**
	 * Construct an instance of the screen ctrl key sink.
	 *
	 * @param listener the ButtonListener that receiving the messages.
	 */
	public ScreenCtrlSink(final ButtonListener listener)
	{
		// This single listener receives every button event.
		this.listener = listener;
	}

	/**
	 * @see cip.sys.MessageSink#sinkMessage(cip.sys.Message)
	 */
	public void sinkMessage(final Message message)
	{
		// Exceptions raised in dispatch are caught so that delivery continues.
		try
		{
			dispatch(this.listener, message);
		}
		catch (final Exception e)
		{
			// Errors are logged only at the DEBUG level.
			if (UserIoLog.isEnabled(LogLevel.DEBUG))
			{
				UserIoLog.logger2.logInfo(getClass().getName(),"?", e.toString());
			}
		}
		finally
		{
			// The message is always released back to its pool.
			message.release();
		}
	}


	/**
	 * Extract arguments, double-check ID, and invoke listener.
	 *
	 * @param listener the ButtonListener that receiving the messages.
	 * @param message containing the button code.
	 */
	private static void dispatch(final ButtonListener listener, final Message message)
	{
		// Both the family and the id are checked; everything else is ignored.
		if (message.getFamily().getId() == ButtonListener.FAMILY.getId())
		{
			final MessageWithParams msg = (MessageWithParams)message;
			// Id 1 is the only id ScreenCtrlKeySource sends.
			if (message.getID() == 1)
			{
				listener.onButton((ButtonCode)msg.getParam1());
			}
		}
	}
}
