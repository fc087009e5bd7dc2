package cip.g3.userio;

import cip.pool.UniqueId;

/**
 * Aggregate object for accurate event details.
 * <p>
 * This wraps the unique address arising from the constructor, in a way that provides only
 * the information required by the applications (the framework is kept internal and
 * hidden).
 *
 * @see ButtonListener
 *
 */
public final class ButtonCode extends UniqueId
{

	/**
	 * Mainly useful for identifying key down events.
	 */
	public static final ButtonCode PRESS = new ButtonCode();

	/**
	 * Mainly useful for identifying key up events.
	 */
	public static final ButtonCode RELEASE = new ButtonCode();

	/**
	 * Sent to indicate that a key is currently being held.
	 */
	public static final ButtonCode HOLD = new ButtonCode();

	/**
	 * Sent to indicate repeats that occurred while a key is held.
	 */
	public static final ButtonCode REPEAT = new ButtonCode();


	/**
	 * Constructor.
	 */
	private ButtonCode()
	{
		/*
		 * Closed class...
		 */
	}

}
