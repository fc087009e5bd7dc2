package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Service which can be registered with system services which expect to find the methods
 * specified by either this interface, or the support interfaces.
 *
 * @see InputManager
 *
 */
 public interface KeypadListener extends Service
{


	/**
	 * Keypad messages are described by this family.
	 */
	MessageFamily FAMILY = new PhoneFamily();


	/**
	 * Called when a keypad button is pressed.
	 *
	 * @param buttonCode object representing the button action
	 * @param key object which represents this button, enforces the fact key code values
	 *            are restricted
	 */
	void onKeypad(ButtonCode buttonCode, KeypadKey key);

}
