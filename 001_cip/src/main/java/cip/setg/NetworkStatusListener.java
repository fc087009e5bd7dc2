/*
 * Acts only when a status change requests a factory reset: it removes every device.settings.rings
 * property and runs the provisional manager's section action for the Network and CTL sections.
 */
package cip.setg;

import cip.props.PropertyException;
import cip.sys.StatusListener;
import cip.sys.SystemManager;
import cip.sys.SystemStatus;

class NetworkStatusListener implements StatusListener
{
    final Settings settings;

    NetworkStatusListener( Settings _Settings)
    {
	settings = _Settings;
    }

    @Override
    public void statusChanged(SystemStatus status)
    {
	if (status.isFactoryResetRequested()) {
			try {
			    SystemManager.getPropertyManager().removeProperties("device.settings.rings.*");
			} catch (PropertyException e) {
			    // A failed removal is only logged at debug level and does not stop the section
			    // actions.
			    if(SettingsLog.isLoggable(cip.logger.LogLevel.DEBUG))
			    SettingsLog.loggerInterface.log(this.getClass().getName(), "?", e.toString());
			}
		    ProvisionalManagerHolder.getInstance().handleSectionAction("Network", "");
		    ProvisionalManagerHolder.getInstance().handleSectionAction("CTL", "");
	    }
    }
}
