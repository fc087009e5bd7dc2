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
public interface LineKeyListener extends Service
{


	/**
	 * LineKey messages are described by this family.
	 */
	MessageFamily FAMILY = new LineKeyFactory();


	/**
	 * Called when a line key is pressed.
	 *
	 * @param line the line number
	 * @param buttonCode object representing the button action
	 */
	void onLineKey(int line, ButtonCode buttonCode);
}
