package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Service notified of characters typed on a character keyboard.
 *
 * @see InputManager
 */
public interface DialpadListener extends Service
{
	/**
	 * Messages of this listener are described by this family.
	 */
	MessageFamily FAMILY = new CharKeyFactory();

	/**
	 * Called with each typed character.
	 *
	 * @param c the character
	 */
	void onCharKey(char c);

	/**
	 * Called when backspace is typed.
	 */
	void onClear();
}
