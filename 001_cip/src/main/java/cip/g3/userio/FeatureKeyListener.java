package cip.g3.userio;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Service notified of the feature keys (sidecar keys).
 *
 * @see InputManager
 */
public interface FeatureKeyListener extends Service
{
	/**
	 * Messages of this listener are described by this family.
	 */
	MessageFamily FAMILY = new FeatureKeyFactory();

	/**
	 * Called when a feature key is touched.
	 *
	 * @param key the feature key number
	 * @param buttonCode object representing the button action
	 */
	void onFeatureKey(int key, ButtonCode buttonCode);
}
