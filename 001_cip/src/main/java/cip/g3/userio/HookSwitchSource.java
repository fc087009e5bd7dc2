package cip.g3.userio;

import cip.sys.MessageSink;

/**
 * Maps HookSwitchListener calls to HookSwitchListener Messages
 *
 * @see HookSwitchListener
 */
public final class HookSwitchSource extends KeySource implements HookSwitchListener
{
	/**
	 * Construct an instance.
	 *
	 * @param sink MessageSink to which the messages are forwarded for the corresponding
	 *            application service.
	 */
	public HookSwitchSource(final MessageSink sink)
	{
		super(sink, FAMILY, "IHookSwitchListener");
	}

	/**
	 * @see cip.g3.userio.HookSwitchListener#onOnHook()
	 */
	public void onOnHook()
	{
		// Id 1 is on hook, 2 off hook and 3 toggle. HookSwitchSink maps the same ids back, so both
		// sides must change together. An empty array adds no parameters.
		send((short)1, new Object[0]);
	}

	/**
	 * @see cip.g3.userio.HookSwitchListener#onOffHook()
	 */
	public void onOffHook()
	{
		send((short)2, new Object[0]);
	}

	/**
	 * @see cip.g3.userio.HookSwitchListener#onHookSwitchToggle()
	 */
	public void onHookSwitchToggle()
	{
		send((short)3, new Object[0]);
	}
}
