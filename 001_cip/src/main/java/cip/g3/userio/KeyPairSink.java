package cip.g3.userio;

import cip.logger.LogLevel;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Maps feature key messages to the appropriate FeatureKeyListener.
 *
 */
public final class KeyPairSink implements MessageSink
{

	/**
	 * The feature key listener which will be notified of feature key events.
	 */
	private final FeatureKeyListener listener;


	/**
	 * Construct an instance of the feature key sink.
	 *
	 * @param listener the FeatureKeyListener that receiving the messages.
	 */
	public KeyPairSink(final FeatureKeyListener listener)
	{
		// This single listener receives every feature key event.
		this.listener = listener;
	}


	/**
	 * @see cip.sys.MessageSink#sinkMessage(cip.sys.Message)
	 */
	public void sinkMessage(final Message message)
	{
		try
		{
			// Exceptions raised in dispatch, including cast failures, are caught.
			dispatch(this.listener, message);
		}
		catch (final Exception e)
		{
			// Unlike the other sinks, this one checks the ERROR level and logs through logTrace.
			if (UserIoLog.isEnabled(LogLevel.ERROR))
			{
				UserIoLog.logger2.logTrace(getClass().getName(),"?", e.toString());
			}
		}
		finally
		{

			// The message is always released, even after an error.
			message.release();
		}
	}


	/**
	 * Extract the parameters of the feature key event and pass them on to the key
	 * listener.
	 *
	 * @param listener object listening for messages
	 * @param message object containing the event data
	 */
	private static void dispatch(final FeatureKeyListener listener, final Message message)
	{
		// Messages of other families are ignored.
		if (message.getFamily().getId() == FeatureKeyListener.FAMILY.getId())
		{
			final MessageWithParams msg = (MessageWithParams)message;
			// Expects parameter 1 to be an Integer and parameter 2 a ButtonCode.
			listener.onFeatureKey(((Integer)msg.getParam1()).intValue(),
					(ButtonCode)msg.getParam2());
		}
	}
}
