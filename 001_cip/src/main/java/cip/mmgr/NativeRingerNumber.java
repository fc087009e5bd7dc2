package cip.mmgr;

/**
 * References the ringer identifiers that are passed to the ringer interface of MediaTermination.
 */
final class NativeRingerNumber
{
	/**
	 * Values for the ringerNum argument of MediaTermination.startRinger.
	 */
	static final int LOCAL_RING1 = 0;
	static final int LOCAL_RING2 = 1;
	static final int CUSTOM_RING = 2;

	private NativeRingerNumber()
	{
	}
}
