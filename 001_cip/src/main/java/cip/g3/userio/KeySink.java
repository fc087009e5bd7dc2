package cip.g3.userio;

import cip.logger.LogLevel;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Base of the key listener sinks: unpacks each message of its family and calls the listener.
 */
abstract class KeySink implements MessageSink
{
	/**
	 * The family of the messages handled.
	 */
	private final MessageFamily family;

	KeySink(final MessageFamily family)
	{
		this.family = family;
	}

	/**
	 * @see cip.sys.MessageSink#sinkMessage(cip.sys.Message)
	 */
	public void sinkMessage(final Message message)
	{
		// Exceptions raised in dispatch are caught so that delivery continues.
		try
		{
			// Messages of other families are ignored.
			if (message.getFamily().getId() == family.getId())
			{
				// The cast assumes each message of the family is a MessageWithParams. A
				// ClassCastException is caught below like any other dispatch error.
				dispatch((MessageWithParams)message);
			}
		}
		catch (final Exception e)
		{
			// Errors are logged only when DEBUG is enabled, and then at info level. Otherwise they
			// are dropped without a trace.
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
	 * Extract the parameters and invoke the listener call given by the message id.
	 *
	 * @param msg the message
	 */
	abstract void dispatch(MessageWithParams msg);
}
