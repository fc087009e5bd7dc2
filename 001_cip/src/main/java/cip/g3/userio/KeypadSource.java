package cip.g3.userio;

import cip.logger.LogLevel;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;
import cip.pool.ObjectPool;

/**
 * Extract the parameters and create a keypad event message.
 *
 * @see cip.g3.userio.KeypadListener
 *
 */
public final class KeypadSource extends MessageHandler implements KeypadListener
{

	/**
	 * A pool of objects that are use to send out messages.
	 */
	private final ObjectPool registry;


	/**
	 * Construct an instance.
	 *
	 * @param sink {@link MessageSink}
	 */
	public KeypadSource(final MessageSink sink)
	{

		super(sink);
		// Pool starts with 4 messages and grows to at most 32, leaving room for fast key entry.
		registry = new ObjectPool("IKeypadListener", MessageWithParams.class, 4, 32);
	}


	/**
	 * @see cip.g3.userio.KeypadListener#onKeypad(cip.g3.userio.ButtonCode,
	 *      cip.g3.userio.KeypadKey)
	 */
	public void onKeypad(final ButtonCode buttonCode, final KeypadKey key)
	{
		// When the pool is exhausted the keypad event is dropped and only a warning is logged.
		if (registry.isExhausted())
		{
			if (UserIoLog.isEnabled(LogLevel.INFO))
			{
				UserIoLog.logger2.logWarning(getClass().getName(),"?", 
						"Can't process Keypad right now: " + registry.toString());
			}

		}
		else
		{
			final MessageWithParams msg = (MessageWithParams)registry.getObject();
			msg.setFamily(FAMILY);
			// The only id used for keypad messages.
			msg.setId((short)1);
			msg.setSource(this);
			msg.setParam(1, buttonCode);
			// Parameter 1 holds the button code and parameter 2 the key; a receiving sink must
			// read them in that order.
			msg.setParam(2, key);
			getSink().sinkMessage(msg);
		}
	}

	/**
	 * @see cip.g3.userio.KeypadListener#dispose()
	 */
	public void dispose()
	{

		// Closing the pool ends message supply for this source.
		registry.close();
	}

}
