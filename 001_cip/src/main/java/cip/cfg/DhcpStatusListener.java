package cip.cfg;

import cip.sys.StatusListener;
import cip.sys.SystemStatus;

/**
 * Reset events for the ConfigManager: a factory reset request clears the configuration
 * properties.
 */
final class DhcpStatusListener implements StatusListener
{
    private final ConfigManager manager;

    DhcpStatusListener(ConfigManager manager)
    {
        this.manager = manager;
    }

    public void statusChanged(SystemStatus status)
    {
        // Other status changes are ignored; only a factory reset request reaches the manager.
        if (status.isFactoryResetRequested())
            manager.onReset();
    }
}
