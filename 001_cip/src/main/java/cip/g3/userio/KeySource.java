package cip.g3.userio;

import cip.logger.LogLevel;
import cip.pool.ObjectPool;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * Base of the key listener sources that pack each listener call into a pooled message of their
 * family and pass it to the sink.
 */
abstract class KeySource extends MessageHandler
{
	/**
	 * A pool of objects that are use to send out messages.
	 */
	private final ObjectPool registry;

	/**
	 * The family of the messages sent.
	 */
	private final MessageFamily family;

	/**
	 * Construct an instance.
	 *
	 * @param sink MessageSink to which the messages are forwarded for the corresponding
	 *            application service.
	 * @param family the family of the messages
	 * @param poolName the name of the message pool
	 */
	KeySource(final MessageSink sink, final MessageFamily family, final String poolName)
	{
		super(sink);
		this.family = family;
		// Pool starts with 2 messages and grows to at most 16.
		registry = new ObjectPool(poolName, MessageWithParams.class, 2, 16);
	}

	/**
	 * Send a message on the sink; parameters are set in order from 1.
	 *
	 * @param id unique identifier of the method
	 * @param params the message parameters
	 */
	final void send(final short id, final Object[] params)
	{
		// When the pool is exhausted the event is dropped and only a warning is logged.
		if (registry.isExhausted())
		{
			if (UserIoLog.isEnabled(LogLevel.INFO))
			{
				UserIoLog.logger2.logWarning(getClass().getName(),"?",
						"Can't process key right now: " + registry.toString());
			}
		}
		else
		{
			// The message comes from this source's pool. The receiving KeySink releases it after
			// dispatch, which makes it available again.
			final MessageWithParams msg = (MessageWithParams)registry.getObject();
			msg.setFamily(family);
			msg.setId(id);
			msg.setSource(this);
			for (int i = 0; i < params.length; i++)
			{
				// Parameters are numbered from 1, so params[0] becomes param 1, which the sinks
				// read with getParam1.
				msg.setParam(i + 1, params[i]);
			}
			// Delivery goes to the sink given at construction. If that sink queues messages, at
			// most 16 can be pending before further events are dropped.
			getSink().sinkMessage(msg);
		}
	}

	/**
	 * Closing the pool ends message supply for this source.
	 */
	public void dispose()
	{
		// Closing the pool ends message supply, so send must not be called after dispose.
		registry.close();
	}
}
