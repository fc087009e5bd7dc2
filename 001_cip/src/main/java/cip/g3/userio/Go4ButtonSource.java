package cip.g3.userio;

import cip.logger.LogLevel;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;
import cip.pool.ObjectPool;

/**
 * Maps onButton messages to Go4ButtonListener Messages
 *
 * @see Go4ButtonListener
 *
 */
public final class Go4ButtonSource extends MessageHandler implements Go4ButtonListener
{


	/**
	 * A pool of objects that are use to send out messages.
	 */
	private final ObjectPool registry;


	/**
	 * Construct an instance with a pool of 16 source messages.
	 *
	 * @param sink MessageSink in which the MessageSink send could be forwarded to the
	 *            corresponding application service.
	 */
	public Go4ButtonSource(final MessageSink sink)
	{

		// Default pool holds exactly 16 messages, with no growth beyond that.
		this(sink, 16);
	}


	/**
	 * Construct an instance.
	 *
	 * @param sink MessageSink in which the MessageSink send could be forwarded to the
	 *            corresponding application service.
	 *
	 * @param size the size of the pool of source messages
	 */
	public Go4ButtonSource(final MessageSink sink, final int size)
	{
		super(sink);
		// Initial and maximum size are both the given size, so the pool never grows; size must be
		// positive to send anything.
		registry = new ObjectPool("IGo4ButtonListener", MessageWithParams.class, size, size);
	}


	/**
	 * @see cip.g3.userio.Go4ButtonListener#onSettingsKey(cip.g3.userio.ButtonCode)
	 */
	public void onSettingsKey(final ButtonCode buttonCode)
	{

		// The ids must match the cases the receiving sink uses for each button.
		send((short)1, buttonCode);
	}

	/**
	 * @see cip.g3.userio.Go4ButtonListener#onServicesKey(cip.g3.userio.ButtonCode)
	 */
	public void onServicesKey(final ButtonCode buttonCode)
	{

		send((short)5, buttonCode);
	}


	/**
	 * @see cip.g3.userio.Go4ButtonListener#onDirectoriesKey(cip.g3.userio.ButtonCode)
	 */
	public void onDirectoriesKey(final ButtonCode buttonCode)
	{

		send((short)3, buttonCode);
	}


	/**
	 * @see cip.g3.userio.Go4ButtonListener#onMessagesKey(cip.g3.userio.ButtonCode)
	 */
	public void onMessagesKey(final ButtonCode buttonCode)
	{

		send((short)2, buttonCode);
	}


	/**
	 * @see cip.g3.userio.Go4ButtonListener#onInfoKey(cip.g3.userio.ButtonCode)
	 */
	public void onInfoKey(final ButtonCode buttonCode)
	{

		send((short)4, buttonCode);
	}


	/**
	 * Send the message on a sink.
	 *
	 * @param id unique identifier of the method
	 * @param buttonCode object representing the button action
	 */
	private void send(final short id, final ButtonCode buttonCode)
	{

		// An exhausted pool drops the press and only logs a warning.
		if (registry.isExhausted())
		{
			if (UserIoLog.isEnabled(LogLevel.INFO))
			{
				UserIoLog.logger2.logWarning(getClass().getName(),"?",
						"Can't process Go4 right now: " + registry.toString());
			}
		}
		else
		{

			// Ownership of the pooled message passes to the sink, which is expected to release it.
			final MessageWithParams msg = (MessageWithParams)registry.getObject();
			msg.setFamily(FAMILY);
			msg.setId(id);
			msg.setSource(this);
			msg.setParam(1, buttonCode);
			getSink().sinkMessage(msg);
		}
	}


	/**
	 * @see cip.g3.userio.Go4ButtonListener#dispose()
	 */
	public void dispose()
	{

		registry.close();
	}

}
