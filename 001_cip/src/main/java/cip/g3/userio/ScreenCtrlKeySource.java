package cip.g3.userio;

import cip.logger.LogLevel;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;
import cip.pool.ObjectPool;

/**
 * Maps onButton messages to ButtonListener Messages
 *
 * @see ButtonListener
 *
 */
public final class ScreenCtrlKeySource extends MessageHandler implements ButtonListener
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
	public ScreenCtrlKeySource(final MessageSink sink)
	{

		super(sink);
		// Pool starts with 2 messages and grows to at most 16.
		registry = new ObjectPool("IScreenCtlListener", MessageWithParams.class, 2, 16);
	}


	/**
	 * @see cip.g3.userio.ButtonListener#onButton(cip.g3.userio.ButtonCode)
	 */
	public void onButton(final ButtonCode buttonCode)
	{

		// When the pool is exhausted the event is dropped, with only a warning logged.
		if (registry.isExhausted())
		{
			if (UserIoLog.isEnabled(LogLevel.INFO))
			{
				UserIoLog.logger2.logWarning(getClass().getName(),"?",
						"Can't process ScreenCtrlKey right now: " + registry.toString());
			}
		}
		else
		{
			final MessageWithParams msg = (MessageWithParams)registry.getObject();
			msg.setFamily(FAMILY);
			// Id 1 is the only id ScreenCtrlSink acts on; any other id would be ignored there.
			msg.setId((short)1);
			msg.setSource(this);
			// ScreenCtrlSink reads the button code back from parameter 1.
			msg.setParam(1, buttonCode);
			getSink().sinkMessage(msg);
		}
	}


	/**
	 * @see cip.g3.userio.ButtonListener#dispose()
	 */
	public void dispose()
	{

		registry.close();
	}


}
