package cip.g3.userio;

import cip.logger.LogLevel;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Maps onNavigation messages to the appropriate NavigationListener
 *
 *
 */
public final class NavigationSink implements MessageSink
{

	/**
	 * The navigation listener which will be notified of navigation events.
	 */
	private final NavigationListener listener;


	/**
	 * Construct an instance of the navigation sink.
	 *
	 * @param listener the NavigationListener that receiving the messages.
	 */
	public NavigationSink(final NavigationListener listener)
	{
		// Every message passed to sinkMessage goes to this listener.
		this.listener = listener;
	}


	/**
	 * @see cip.sys.MessageSink#sinkMessage(cip.sys.Message)
	 */
	public void sinkMessage(final Message message)
	{

		// Any exception from the listener or from a bad cast is caught, so one faulty message does
		// not stop later delivery.
		try
		{
			navigation(this.listener, message);
		}
		catch (final Exception e)
		{
			// Failures are logged only when the DEBUG level is enabled, and otherwise pass
			// silently.
			if (UserIoLog.isEnabled(LogLevel.DEBUG))
			{
				UserIoLog.logger2.logInfo(getClass().getName(),"?", e.toString());
			}

		}
		finally
		{

			// Release always runs, even on error, so the pooled message goes back to its source
			// pool.
			message.release();
		}
	}


	/**
	 * Extract button code and invoke correct listener calls based on message ID.
	 *
	 * @param listener the NavigationListener that receiving the messages.
	 * @param message containing the button code.
	 */
	private static void navigation(final NavigationListener listener, final Message message)
	{
		// Messages of other families are ignored but still released by the caller.
		if (message.getFamily().getId() == NavigationListener.FAMILY.getId())
		{
			final MessageWithParams msg = (MessageWithParams)message;
			// The cast fails with an exception if parameter 1 is not a ButtonCode, and sinkMessage
			// catches it.
			final ButtonCode button = ((ButtonCode)msg.getParam1());
			// Ids outside 1 to 9 fall to default and are dropped without notice.
			switch(msg.getID())
			{
				case 1: listener.onNavigation1(button); break;
				case 2: listener.onNavigation2(button); break;
				case 3: listener.onNavigation3(button); break;
				case 4: listener.onNavigation4(button); break;
				case 5: listener.onNavigation5(button); break;
				case 6: listener.onNavigation6(button); break;
				case 7: listener.onNavigation7(button); break;
				case 8: listener.onNavigation8(button); break;
				case 9: listener.onNavigation9(button); break;
				default:
					break;
			}
		}
	}
}
