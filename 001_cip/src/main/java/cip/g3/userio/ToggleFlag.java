package cip.g3.userio;

/**
 * Toggle state for user input keys.
 */
public class ToggleFlag
{

	/**
	 * The toggle state; null until the first toggle, which sets it to false.
	 */
	private static Boolean pressed = null;


	/**
	 * Constructor.
	 */
	public ToggleFlag()
	{
		// Do nothing.
	}


	/**
	 * Shift state for latest user key.
	 */
	public static void toggle()
	{

		// The first toggle sets the flag to false; every later toggle sets it to true, and it
		// never flips back. Only clear makes it false again.
		if (pressed == null)
		{
			pressed = Boolean.valueOf(false);
		}
		else
		{
			pressed = Boolean.valueOf(true);
		}
	}


	/**
	 * Reset state.
	 */
	public static void clear()
	{

		// After clear, isPressed returns false.
		pressed = Boolean.valueOf(false);
	}


	/**
	 * Check if last user key was pressed.
	 * @return true if last user key was pressed
	 */
	public static boolean isPressed()
	{
		// The flag is static and shared by all instances. It throws NullPointerException if called
		// before toggle or clear.
		return pressed.booleanValue();
	}
}
