package cip.setg;

/**
 * Holder of the single validator instance that handles provisional (locally changed)
 * setting values.
 */
public class ProvisionalManagerHolder
{
	/**
	 * This is created lazily on first use and shared by every caller afterwards.
	 */
	private static DeviceSettingsValidator instance = null;

	/** Private to prevent instantiation.
	 *
	 */
	private ProvisionalManagerHolder()
	{
	}

	/**
	 * Get the singleton instance of the DeviceSettingsValidator used to validate provisional menu item modification.
	 *
	 * @return The validator implementation used for provisionable items.
	 */
	static synchronized DeviceSettingsValidator getInstance()
	{
		// Because the method is synchronized, concurrent first calls still create only one policy
		// object.
		if(ProvisionalManagerHolder.instance == null) {
			ProvisionalManagerHolder.instance = new UserModifiablePolicy();
		}

		return instance;
	}
}
