package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Service notified of the keys of one input group, registered with InputManager.addCodeListener.
 *
 * @see InputManager
 */
public interface InputKeyListener extends Service
{
	/**
	 * Messages of this listener are described by this family.
	 */
	MessageFamily FAMILY = new InputKeyFactory();

	/**
	 * Called when a key of the group is touched.
	 *
	 * @param group the key group the listener was added for
	 * @param key the key id within the group
	 * @param buttonCode object representing the button action
	 */
	void onInputKey(int group, int key, ButtonCode buttonCode);
}
