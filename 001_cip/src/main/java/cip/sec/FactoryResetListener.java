package cip.sec;

import cip.sys.StatusListener;
import cip.sys.SystemStatus;

/**
* Tracks system status changes looking for factory resets.
* When factory reset is invoked deletes the shared secret.
*/
class FactoryResetListener implements StatusListener {
	final Security security;
	FactoryResetListener(Security security) {
	    this.security = security;
	}

	public void statusChanged(SystemStatus newStatus) {
		// Only a factory-reset request deletes the secret; other status changes are ignored.
		if (newStatus.isFactoryResetRequested()) {
			// A negative result is treated as failure and only logged; the reset itself continues.
			if (security.setAuthSecret("") < 0) {
				security.logMessage("Factory Reset -- Delete of shared secret failed ");
			}
		}
	}
}
