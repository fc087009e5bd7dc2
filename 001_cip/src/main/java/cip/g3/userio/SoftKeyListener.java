package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Service notified of the soft keys under the display.
 *
 * @see InputManager
 */
public interface SoftKeyListener extends Service
{
	/**
	 * Messages of this listener are described by this family.
	 */
	MessageFamily FAMILY = new SoftKeyFactory();

	/**
	 * Called when a soft key is touched.
	 *
	 * @param key the soft key number, 1 to 5
	 * @param buttonCode object representing the button action
	 */
	void onSoftKey(int key, ButtonCode buttonCode);
}
