/*
 * Builds a service URL from the string property stored under the given key. When that URL is not
 * empty, it adds the device's user locale and hostname as query parameters.
 */
package cip.service;

import cip.props.StringProperty;
import cip.sys.SystemManager;

public class DefaultServiceUrl extends ServiceUrl
{
	public DefaultServiceUrl(String key)
	{
		super(((StringProperty)SystemManager.getPropertyManager().getProperty(key)).getValue());
		if (!isEmpty()) // only create parameters if there is a parent url
		{
			String hostname = ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.hostname")).getValue();
			String userLocale = ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.localization.userlocale.name")).getValue();
			addParameter("locale", userLocale, false);
			addParameter("name", hostname, false);
		}
	}

	/**
	 * Counts as empty when buildUrl returns "", which happens whenever the URL has no ':' and so
	 * no scheme.
	 */
	public final boolean isEmpty()
    {
		return this.buildUrl().equals("");
	}
}
