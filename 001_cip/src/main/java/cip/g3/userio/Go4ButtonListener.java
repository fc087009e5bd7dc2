package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.SystemListener;

/**
 * Service which can be registered with system services which expect to find the methods
 * specified by either this interface, or the support interfaces.
 *
 * @see InputManager
 *
 */
 public interface Go4ButtonListener extends SystemListener
{


	/**
	 * GO4 button messages are described by this family.
	 */
	MessageFamily FAMILY = new Go4Factory();

	/**
	 * Called when Go4 button 1, the settings key, is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onSettingsKey(ButtonCode buttonCode);


	/**
	 * Called when Go4 button 5, the services key, is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onServicesKey(ButtonCode buttonCode);


	/**
	 * Called when Go4 button 3, the directories key, is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onDirectoriesKey(ButtonCode buttonCode);

	/**
	 * Called when Go4 button 2, the messages key, is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onMessagesKey(ButtonCode buttonCode);


	/**
	 * Called when Go4 button 4, the info key, is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onInfoKey(ButtonCode buttonCode);



}
