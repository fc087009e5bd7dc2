package cip.g3.userio;

import cip.logger.LogLevel;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;
import cip.pool.ObjectPool;

/**
 * Maps onButton messages to MediaButtonListener Messages
 * 
 * @see MediaButtonListener
 */
public final class MediaButtonSource extends MessageHandler implements MediaButtonListener
{

	
	/**
	 * A pool of objects that are use to send out messages.
	 */
	private final ObjectPool registry;


	/**
	 * Construct an instance.
	 * @param sink MessageSink in which the MessageSink send could be forwarded to the
	 *             corresponding application service.
	 */
	public MediaButtonSource(final MessageSink sink)
	{
		super(sink);
		// Pool starts with 2 messages and may grow to 16; when all are out, presses are dropped,
		// not queued.
		registry = new ObjectPool("IMediaButtonListener", MessageWithParams.class, 2, 16);
	}


	/**
	 * @see cip.g3.userio.MediaButtonListener#onButton1(cip.g3.userio.ButtonCode)
	 */
	public void onButton1(final ButtonCode buttonCode)
	{

		// The id sent here is the case the receiving sink switches on, so ids 1 to 5 must stay
		// matched with onButton1 to onButton5.
		send((short)1, buttonCode);
	}


	/**
	 * @see cip.g3.userio.MediaButtonListener#onButton2(cip.g3.userio.ButtonCode)
	 */
	public void onButton2(final ButtonCode buttonCode)
	{

		send((short)2, buttonCode);
	}


	/**
	 * @see cip.g3.userio.MediaButtonListener#onButton3(cip.g3.userio.ButtonCode)
	 */
	public void onButton3(final ButtonCode buttonCode)
	{

		send((short)3, buttonCode);
	}


	/**
	 * @see cip.g3.userio.MediaButtonListener#onButton4(cip.g3.userio.ButtonCode)
	 */
	public void onButton4(final ButtonCode buttonCode)
	{

		send((short)4, buttonCode);
	}


	/**
	 * @see cip.g3.userio.MediaButtonListener#onButton5(cip.g3.userio.ButtonCode)
	 */
	public void onButton5(final ButtonCode buttonCode)
	{

		send((short)5, buttonCode);
	}


	/**
	 * Send the message on a sink.
	 * 
	 * @param id unique identifier of the method
	 * @param buttonCode object representing the button action
	 */
	private void send(final short id, final ButtonCode buttonCode)
	{

		// When the pool is exhausted the event is lost and only a warning is logged; the caller is
		// not told.
		if (registry.isExhausted())
		{
			// The warning is gated on the INFO level check even though it is written as a warning.
			if (UserIoLog.isEnabled(LogLevel.INFO))
			{
				UserIoLog.logger2.logWarning(getClass().getName(),"?",
						"Can't process MediaButton right now: " + registry.toString());
			}
		}
		else
		{
			// The message is taken from the pool and handed to the sink, which releases it back to
			// the pool after dispatch.
			final MessageWithParams msg = (MessageWithParams)registry.getObject();
			msg.setFamily(FAMILY);
			msg.setId(id);
			msg.setSource(this);
			// Parameter 1 carries the button code; the sink reads it back with getParam1.
			msg.setParam(1, buttonCode);
			getSink().sinkMessage(msg);
		}

	}


	/**
	 * @see cip.g3.userio.MediaButtonListener#dispose()
	 */
	public void dispose()
	{

		// Closing the pool ends message supply; sends after this depend on what the pool does once
		// closed.
		registry.close();
	}

}
