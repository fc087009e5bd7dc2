/*
 * When a status change reports a factory reset request, this deletes the desktop setting from the
 * property manager and has the owner refresh its state. A failed removal is only logged as a
 * warning, and the refresh still runs.
 */
package cip.g3.display;

import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.sys.StatusListener;
import cip.sys.SystemManager;
import cip.sys.SystemStatus;

/**
 * On a factory reset request, removes the desktop property and refreshes the display task state.
 */
class FactoryResetListener implements StatusListener {
	final DisplayTask owner;
	FactoryResetListener(DisplayTask owner) { this.owner = owner; }
	@Override
	public void statusChanged(SystemStatus status) {
		owner.logEvent(LogLevel.INFO,"ResetListener Status Changed: "+status.resetState);
		if (status.isFactoryResetRequested()) {
			try {
				SystemManager.getPropertyManager().removeProperty("device.settings.desktop");
			} catch(PropertyException exc) {
				owner.logEvent(LogLevel.WARN,"Caught("+exc+") when factory resetting.");
			}
			owner.refreshState();
		}
	}
}
