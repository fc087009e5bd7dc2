package cip.config;

/**
 * This class contains the feature flags.
 *
 */
final public class FeatureFlags {

	/**
	 * Whether the features guarded by this class are enabled.
	 * @return true if the features are enabled, false otherwise.
	 */
	public static boolean isEnabled(){
		// Always false, so guarded features stay off.
		return false;
	}

}
