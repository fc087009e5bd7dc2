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
 public interface Go4ButtonListener extends Service
{


	/**
	 * GO4 button messages are described by this family.
	 */
	MessageFamily FAMILY = new Go4Factory();

	/**
	 * Called when Go4 button 1 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onButton1(ButtonCode buttonCode);


	/**
	 * Called when Go4 button 5 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onButton5(ButtonCode buttonCode);


	/**
	 * Called when Go4 button 3 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onButton3(ButtonCode buttonCode);

	/**
	 * Called when Go4 button 2 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onButton2(ButtonCode buttonCode);


	/**
	 * Called when Go4 button 4 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onButton4(ButtonCode buttonCode);



}
