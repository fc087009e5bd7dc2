package cip.config;

import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

/**
 * The store of the configuration: the property manager, whose properties are written out to the
 * persistent store when saved.
 */
final class ConfigStore
{
    private ConfigStore()
    {
    }

    static PropertyManagerServices getCurrentConfig()
    {
        return SystemManager.getPropertyManager();
    }

    static void saveConfig(final PropertyManagerServices config)
    {
        // Changes set on the property manager reach the persistent store through this flush.
        config.flushProperties();
    }
}
