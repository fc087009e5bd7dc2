package cip.g3.userio;

import cip.sys.MessageSink;

/**
 * Maps SoftKeyListener calls to SoftKeyListener Messages
 *
 * @see SoftKeyListener
 */
public final class SoftKeySource extends KeySource implements SoftKeyListener
{
	/**
	 * Construct an instance.
	 *
	 * @param sink MessageSink to which the messages are forwarded for the corresponding
	 *            application service.
	 */
	public SoftKeySource(final MessageSink sink)
	{
		super(sink, FAMILY, "ISoftKeyListener");
	}

	/**
	 * @see cip.g3.userio.SoftKeyListener#onSoftKey(int, cip.g3.userio.ButtonCode)
	 */
	public void onSoftKey(final int key, final ButtonCode buttonCode)
	{
		// Id 1 is the only message of this family. The key is boxed because message parameters are
		// Objects.
		send((short)1, new Object[] { new Integer(key), buttonCode });
	}
}
