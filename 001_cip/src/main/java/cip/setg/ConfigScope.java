package cip.setg;

/**
 * This class represents the functional context under which the
 * configuration items are defined.
 *
 */
final class ConfigScope {
    /** ConfigScope for user-settable preferences */
	public static final ConfigScope USER_PREFS = new ConfigScope("UserPrefs");
    /** ConfigScope for device config items */
	public static final ConfigScope DEVICE_CONFIG = new ConfigScope("DeviceConfig");
    /** ConfigScope for locale config items */
    public static final ConfigScope LOCALE_CONFIG = new ConfigScope("LocaleConfig");
    /** symbolic representation for configuration class */
	private final String label;

	/**
	 * Create Configuration Scope.
	 * @param l the symbolic label for this scope.
	 */
	private ConfigScope(String l) {
		// The constructor is private, so only the three constants exist and scopes can be compared
		// by identity.
		label = l;
	}

	/**
	 * Format as a string.
	 * @return the symbolic label.
	 */
	@Override
	public String toString() {
		return label;
	}
}
