package cip.g3.userio;

import cip.sys.MessageSink;

/**
 * Maps InputKeyListener calls to InputKeyListener Messages
 *
 * @see InputKeyListener
 */
public final class InputKeySource extends KeySource implements InputKeyListener
{
	/**
	 * Construct an instance.
	 *
	 * @param sink MessageSink to which the messages are forwarded for the corresponding
	 *            application service.
	 */
	public InputKeySource(final MessageSink sink)
	{
		// Messages carry InputKeyListener.FAMILY. Each event uses one pooled message, and is
		// dropped with a warning when the pool is exhausted.
		super(sink, FAMILY, "IInputKeyListener");
	}

	/**
	 * @see cip.g3.userio.InputKeyListener#onInputKey(int, int, cip.g3.userio.ButtonCode)
	 */
	public void onInputKey(final int group, final int key, final ButtonCode buttonCode)
	{
		// IntKeySink reads two Integers and then the ButtonCode.
		send((short)1, new Object[] { new Integer(group), new Integer(key), buttonCode });
	}
}
