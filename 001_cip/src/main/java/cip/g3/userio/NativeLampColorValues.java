package cip.g3.userio;

/**
 * Container for lamp light color values. This class is not intended for application
 * code.
 */
final class NativeLampColorValues
{

	/**
	 * Make constructor private.
	 */
	private NativeLampColorValues()
	{
		/*-
		 * This is a container class, of no interest to any developer.
		 */
	}


}
