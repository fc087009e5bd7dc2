package cip.g3.userio;

import cip.logger.LogLevel;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Maps onLineKey messages to the appropriate LineKeyListener
 *
 * @see LineKeyListener
 *
 */
public final class LineKeySink implements MessageSink
{

	/**
	 * The line key listener which will be notified of line key events.
	 */
	private final LineKeyListener listener;

	/**
	 * Construct an instance of the line key sink.
	 *
	 * @param listener the LineKeyListener that receiving the messages.
	 */
	public LineKeySink(final LineKeyListener listener)
	{
		// This single listener receives every line key event.
		this.listener = listener;
	}


	/**
	 * @see cip.sys.MessageSink#sinkMessage(cip.sys.Message)
	 */
	public void sinkMessage(final Message message)
	{

		try
		{
			// Exceptions raised in dispatch, such as a failed Integer cast, are caught.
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

			// The message is always released, even after an error.
			message.release();
		}
	}


	/**
	 * Extract the button code and line number and invoke the line key listener.
	 *
	 * @param listener the LineKeyListener that receiving the messages.
	 * @param message containing the button code.
	 */
	private static void dispatch(final LineKeyListener listener, final Message message)
	{
		// Messages of other families are ignored; the id is not checked within the family.
		if (message.getFamily().getId() == LineKeyListener.FAMILY.getId())
		{
			final MessageWithParams msg = (MessageWithParams)message;
			// Expects parameter 1 to be an Integer line and parameter 2 a ButtonCode, as
			// LineKeySource sets them.
			listener.onLineKey(((Integer)msg.getParam1()).intValue(),
					(ButtonCode)msg.getParam2());
		}
	}
}
