package cip.g3.userio;

import cip.logger.LogLevel;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;
import cip.pool.ObjectPool;

/**
 * Maps onNavigationX messages to NavigationListener Messages
 *
 * @see NavigationListener
 *
 */
public final class NavigationSource extends MessageHandler implements NavigationListener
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
	public NavigationSource(final MessageSink sink)
	{
		super(sink);
		// Pool starts with 2 messages and grows to at most 16.
		registry = new ObjectPool("INavigationListener", MessageWithParams.class, 2, 16);
	}


	/**
	 * @see cip.g3.userio.NavigationListener#onNavigation1(cip.g3.userio.ButtonCode)
	 */
	public void onNavigation1(final ButtonCode buttonCode)
	{

		// The ids 1 to 9 must match the NavigationSink switch cases for each onNavigation method.
		// The methods are declared out of numeric order, but each one still sends its own number.
		send((short)1, buttonCode);
	}


	/**
	 * @see cip.g3.userio.NavigationListener#onNavigation2(cip.g3.userio.ButtonCode)
	 */
	public void onNavigation2(final ButtonCode buttonCode)
	{

		send((short)2, buttonCode);
	}


	/**
	 * @see cip.g3.userio.NavigationListener#onNavigation4(cip.g3.userio.ButtonCode)
	 */
	public void onNavigation4(final ButtonCode buttonCode)
	{

		send((short)4, buttonCode);
	}


	/**
	 * @see cip.g3.userio.NavigationListener#onNavigation3(cip.g3.userio.ButtonCode)
	 */
	public void onNavigation3(final ButtonCode buttonCode)
	{

		send((short)3, buttonCode);
	}


	/**
	 * @see cip.g3.userio.NavigationListener#onNavigation7(cip.g3.userio.ButtonCode)
	 */
	public void onNavigation7(final ButtonCode buttonCode)
	{

		send((short)7, buttonCode);
	}


	/**
	 * @see cip.g3.userio.NavigationListener#onNavigation5(cip.g3.userio.ButtonCode)
	 */
	public void onNavigation5(final ButtonCode buttonCode)
	{

		send((short)5, buttonCode);
	}


	/**
	 * @see cip.g3.userio.NavigationListener#onNavigation8(cip.g3.userio.ButtonCode)
	 */
	public void onNavigation8(final ButtonCode buttonCode)
	{

		send((short)8, buttonCode);
	}

	/**
	 * @see cip.g3.userio.NavigationListener#onNavigation6(cip.g3.userio.ButtonCode)
	 */
	public void onNavigation6(final ButtonCode buttonCode)
	{

		send((short)6, buttonCode);
	}


	/**
	 * @see cip.g3.userio.NavigationListener#onNavigation9(cip.g3.userio.ButtonCode)
	 */
	public void onNavigation9(final ButtonCode buttonCode)
	{

		send((short)9, buttonCode);
	}


	/**
	 * Send message on a sink.
	 *
	 * @param id unique identifier of the method
	 * @param buttonCode object representing the button action
	 */
	private void send(final short id, final ButtonCode buttonCode)
	{

		// When the pool is exhausted the navigation event is dropped and only a warning is logged.
		if (registry.isExhausted())
		{
			if (UserIoLog.isEnabled(LogLevel.INFO))
			{
				UserIoLog.logger2.logWarning(getClass().getName(),"?",
						"Can't process NavKey right now: " + registry.toString());
			}
		}
		else
		{

			// The message goes to the sink, which releases it back to this pool.
			final MessageWithParams msg = (MessageWithParams)registry.getObject();
			msg.setFamily(FAMILY);
			msg.setId(id);
			msg.setSource(this);
			// The button code is carried as parameter 1 to match NavigationSink.
			msg.setParam(1, buttonCode);
			getSink().sinkMessage(msg);
		}
	}


	/**
	 * @see cip.g3.userio.NavigationListener#dispose()
	 */
	public void dispose()
	{

		// Closing the pool ends message supply for this source.
		registry.close();
	}
}
