package cip.g3.userio;

import cip.app.ActivationListener;
import cip.sys.Service;
import cip.sys.ServiceLocator;

/**
 * Implements a facade for the input manager.
 *
 */
final class InputManagerService implements ActivationListener, ServiceLocator
{

	/**
	 * The parent manager
	 */
	final InputManager manager;


	/**
	 * Construct an instance.
	 * @param manager the parent manager
	 */
	InputManagerService(final InputManager manager)
	{

		// The parent manager is stored but never read in the code shown.
		this.manager = manager;
	}


	/**
	 * @see cip.app.ActivationListener#onStart()
	 */
	public void onStart()
	{
		// Activation turns on tone output for keypad presses.
		KeypadKey.enableTones();
	}


	/**
	 * @see cip.app.ActivationListener#onStop()
	 */
	public void onStop()
	{
		// Stopping also ends any tone still playing, through disableTones.
		KeypadKey.disableTones();
	}


	/**
	 * @see cip.sys.ServiceLocator#getInterface(java.lang.Class)
	 */
	public Service getInterface(final Class c)
	{
		// Returns this facade for any requested class, ignoring the argument.
		return this;
	}


}
