package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Service notified of the hook switch.
 *
 * @see InputManager
 */
public interface HookSwitchListener extends Service
{
	/**
	 * Messages of this listener are described by this family.
	 */
	MessageFamily FAMILY = new HookSwitchFactory();

	/**
	 * Called when the handset goes on hook.
	 */
	void onOnHook();

	/**
	 * Called when the handset goes off hook.
	 */
	void onOffHook();

	/**
	 * Called when the hook switch is flashed.
	 */
	void onHookSwitchToggle();
}
