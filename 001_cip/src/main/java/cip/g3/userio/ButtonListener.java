package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Service notified of the screen-control button.
 *
 * @see InputManager
 */
public interface ButtonListener extends Service
{
	/**
	 * Messages of this listener are described by this family.
	 */
	MessageFamily FAMILY = new ScreenCtrlKeyFactory();

	/**
	 * Called when the screen-control button is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onButton(ButtonCode buttonCode);
}
