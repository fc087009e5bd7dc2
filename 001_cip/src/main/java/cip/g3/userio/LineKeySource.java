package cip.g3.userio;

import cip.logger.LogLevel;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;
import cip.pool.ObjectPool;

/**
 * Maps onLineKey messages to LineKeyListener Messages
 *
 * @see LineKeyListener
 *
 */
public final class LineKeySource extends MessageHandler implements LineKeyListener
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
	public LineKeySource(final MessageSink sink)
	{

		super(sink);
		// A larger pool, 4 growing to 32, than most sources here.
		registry = new ObjectPool("ILineKeyListener", MessageWithParams.class, 4, 32);
	}


	/**
	 * @see cip.g3.userio.LineKeyListener#onLineKey(int, cip.g3.userio.ButtonCode)
	 */
	public void onLineKey(final int line, final ButtonCode buttonCode)
	{

		// When the pool is exhausted the event is dropped and only logged.
		if (registry.isExhausted())
		{
			if (UserIoLog.isEnabled(LogLevel.INFO))
			{
				UserIoLog.logger2.logWarning(getClass().getName(),"?", 
						"Can't process LineKey right now: " + registry.toString());
			}
		}
		else
		{
			final MessageWithParams msg = (MessageWithParams)registry.getObject();
			msg.setFamily(FAMILY);
			msg.setId((short)1);
			msg.setSource(this);
			// The line is boxed as an Integer because LineKeySink casts parameter 1 to Integer.
			msg.setParam(1, new Integer(line));
			// Parameter 2 must hold the ButtonCode, matching the order LineKeySink reads.
			msg.setParam(2, buttonCode);
			getSink().sinkMessage(msg);
		}
	}


	/**
	 * @see cip.g3.userio.LineKeyListener#dispose()
	 */
	public void dispose()
	{

		registry.close();
	}

}
