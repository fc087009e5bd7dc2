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

		// The typed character goes in parameter 1.
		send((short)1, new Character(c));
	}


	/**
	 * @see cip.g3.userio.DialpadListener#onClear()
	 */
	public void onClear()
	{

		// Id 2 marks a clear; receivers tell it apart from a key by id alone.
		send((short)2, null);
	}


	/**
	 * Send the message on a sink.
	 *
	 * @param id unique identifier of the method
	 * @param param the typed character, or null
	 */
	private void send(final short id, final Object param)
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
			msg.setParam(1, param);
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
