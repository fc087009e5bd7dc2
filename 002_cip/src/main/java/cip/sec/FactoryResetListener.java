package cip.sec;

import cip.sys.StatusEvent;
import cip.sys.StatusListener;

/**
 * Resets the authentication secret on a factory reset
 *
 */
class FactoryResetListener implements StatusListener {
	final Security security;

	FactoryResetListener(Security security) {
		this.security = security;
	}

	/* (non-Javadoc)
	 * @see cip.sys.StatusListener#statusChanged(cip.sys.StatusEvent)
	 */
	@Override
	public void statusChanged(StatusEvent event) {
		// Only a factory reset clears the secret, by setting it to an empty string.
		if (event.isFactoryReset()) {
			int result = security.setAuthSecret("");
			// log it and continue
			if (result < 0)
				security.logMessage("Factory Reset -- " 
								+ "Delete of shared secret failed ");
		}
	}
}
