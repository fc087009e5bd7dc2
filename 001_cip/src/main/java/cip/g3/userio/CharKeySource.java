package cip.g3.userio;

import cip.logger.LogLevel;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;
import cip.pool.ObjectPool;

/**
 * Maps onCharKey and onClear calls to DialpadListener Messages
 *
 * @see DialpadListener
 *
 */
public final class CharKeySource extends MessageHandler implements DialpadListener
{



	/**
	 * A pool of objects that are use to send out messages.
	 */
	private final ObjectPool registry;


	/**
	 * Construct an instance.
	 *
	 * @param sink MessageSink in which the MessageSink send could be forwarded to the
	 *            corresponding application service.
	 */
	public CharKeySource(final MessageSink sink)
	{
		super(sink);
		// Pool starts with 2 messages and grows to at most 16.
		registry = new ObjectPool("ICharKeyListener", MessageWithParams.class, 2, 16);
	}



	/**
	 * @see cip.g3.userio.DialpadListener#onCharKey(char)
	 */
	public void onCharKey(final char c)
	{

		// The typed character is not placed in the message, so receivers get only id 1 and cannot
		// tell which key it was.
		send((short)1);
	}


	/**
	 * @see cip.g3.userio.DialpadListener#onClear()
	 */
	public void onClear()
	{

		// Id 2 marks a clear; receivers tell it apart from a key by id alone.
		send((short)2);
	}


	/**
	 * Send the message on a sink.
	 *
	 * @param id unique identifier of the method
	 */
	private void send(final short id)
	{
		// When the pool is exhausted the event is dropped and a warning is logged at INFO.
		if (registry.isExhausted())
		{
			if (UserIoLog.isEnabled(LogLevel.INFO))
			{
				UserIoLog.logger2.logWarning(getClass().getName(),"?",
						"Can't process Charkey right now: " + registry.toString());
			}
		}
		else
		{
			final MessageWithParams msg = (MessageWithParams)registry.getObject();
			msg.setFamily(FAMILY);
			msg.setId(id);
			msg.setSource(this);
			// No parameters are set; the message carries only family, id and source.
			getSink().sinkMessage(msg);
		}

	}


	/**
	 * @see cip.g3.userio.DialpadListener#dispose()
	 */
	public void dispose()
	{

		registry.close();
	}






}
