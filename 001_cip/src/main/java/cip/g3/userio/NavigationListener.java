package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Service which can be registered with system services which expect to find the methods
 * specified by either this interface, or the support interfaces.
 *
 * @see InputManager, NavigationSource
 *
 */
 public interface NavigationListener extends Service
{


	/**
	 * Navigation messages are described by this family.
	 */
	MessageFamily FAMILY = new NavigationFactory();


	/**
	 * Called when navigation button 1 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onNavigation1(ButtonCode buttonCode);


	/**
	 * Called when navigation button 2 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onNavigation2(ButtonCode buttonCode);


	/**
	 * Called when navigation button 3 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onNavigation3(ButtonCode buttonCode);


	/**
	 * Called when navigation button 4 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onNavigation4(ButtonCode buttonCode);


	/**
	 * Called when navigation button 7 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onNavigation7(ButtonCode buttonCode);


	/**
	 * Called when navigation button 5 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onNavigation5(ButtonCode buttonCode);


	/**
	 * Called when navigation button 6 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onNavigation6(ButtonCode buttonCode);


	/**
	 * Called when navigation button 8 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onNavigation8(ButtonCode buttonCode);


	/**
	 * Called when navigation button 9 is touched.
	 *
	 * @param buttonCode object representing the button action
	 */
	void onNavigation9(ButtonCode buttonCode);
}
