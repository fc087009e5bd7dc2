package cip.g3.userio;

import cip.sys.MessageWithParams;

/**
 * Maps hook switch messages (HookSwitchSource) to the appropriate HookSwitchListener.
 *
 * @see HookSwitchListener
 */
public final class HookSwitchSink extends KeySink
{
	/**
	 * The listener which will be notified of the events.
	 */
	private final HookSwitchListener listener;

	/**
	 * Construct an instance of the sink.
	 *
	 * @param listener the HookSwitchListener receiving the messages.
	 */
	public HookSwitchSink(final HookSwitchListener listener)
	{
		super(HookSwitchListener.FAMILY);
		this.listener = listener;
	}

	void dispatch(final MessageWithParams msg)
	{
		// Ids 1, 2 and 3 must match the ids HookSwitchSource sends for the same calls. These
		// messages carry no parameters, and any other id is ignored.
		switch (msg.getID())
		{
			case 1: listener.onOnHook(); break;
			case 2: listener.onOffHook(); break;
			case 3: listener.onHookSwitchToggle(); break;
			default:
				break;
		}
	}
}
