package cip.g3.userio;

import cip.logger.LogLevel;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Maps onButton messages to the appropriate MediaButtonListener
 *
 */
public final class MediaButtonSink implements MessageSink
{


	/**
	 * The media button listener which will be notified of media button events.
	 */
	private final MediaButtonListener listener;


	/**
	 * Construct an instance of the media button sink.
	 *
	 * @param listener the MediaButtonListener that receiving the messages.
	 */
	public MediaButtonSink(final MediaButtonListener listener)
	{
		this.listener = listener;
	}


	/**
	 * @see cip.sys.MessageSink#sinkMessage(cip.sys.Message)
	 */
	public void sinkMessage(final Message message)
	{
		try
		{
			// Exceptions raised in dispatch are caught so that delivery continues.
			dispatch(this.listener, message);
		}
		catch (final Exception e)
		{
		// Errors are visible only when DEBUG logging is on.
		if (UserIoLog.isEnabled(LogLevel.DEBUG))
			{
				UserIoLog.logger2.logInfo(getClass().getName(),"?", e.toString());
			}
		}
		finally
		{

			// Release always runs, returning the message to its pool even after a failure.
			message.release();
		}
	}


	/**
	 * Extract button code and invoke correct onButton method based on id.
	 *
	 * @param listener the MediaButtonListener that receiving the messages.
	 * @param message containing the button code.
	 */
	private static void dispatch(final MediaButtonListener listener, final Message message)
	{
		// Only messages of the media button family are dispatched; others are released without
		// action.
		if (message.getFamily().getId() == MediaButtonListener.FAMILY.getId())
		{
			final MessageWithParams msg = (MessageWithParams)message;
			final ButtonCode button = ((ButtonCode)msg.getParam1());
			// Ids outside 1 to 5 are ignored.
			switch(msg.getID())
			{
				case 1: listener.onButton1(button); break;
				case 2: listener.onButton2(button); break;
				case 3: listener.onButton3(button); break;
				case 4: listener.onButton4(button); break;
				case 5: listener.onButton5(button); break;
				default:
					break;
			}
		}
	}
}
