package cip.g3.userio;

import cip.sys.MessageSink;

/**
 * Maps FeatureKeyListener calls to FeatureKeyListener Messages
 *
 * @see FeatureKeyListener
 */
public final class FeatureKeySource extends KeySource implements FeatureKeyListener
{
	/**
	 * Construct an instance.
	 *
	 * @param sink MessageSink to which the messages are forwarded for the corresponding
	 *            application service.
	 */
	public FeatureKeySource(final MessageSink sink)
	{
		// Messages carry FeatureKeyListener.FAMILY. The pool name labels the ObjectPool that
		// KeySource creates, which holds at most 16 messages. A key event is dropped when that
		// pool is exhausted.
		super(sink, FAMILY, "IFeatureKeyListener");
	}

	/**
	 * @see cip.g3.userio.FeatureKeyListener#onFeatureKey(int, cip.g3.userio.ButtonCode)
	 */
	public void onFeatureKey(final int key, final ButtonCode buttonCode)
	{
		// KeyPairSink reads the Integer key and then the ButtonCode.
		send((short)1, new Object[] { new Integer(key), buttonCode });
	}
}
