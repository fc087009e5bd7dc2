/*
 * Listens for system status changes and, when a status document is showing, drops it from the
 * owning AppStatus and lets the status control change.
 */
package cip.appstatus;

import cip.sys.StatusListener;
import cip.sys.SystemStatus;

/**
 * Clears the current status document when the system status changes.
 */
class StatusChangeListener implements StatusListener {

    final AppStatus appStatus;

    StatusChangeListener(AppStatus theStatus) {
        appStatus = theStatus;
    }

    public void statusChanged(SystemStatus newStatus) {
        if (appStatus.statusDocument != null) {
            appStatus.statusDocument = null;
            appStatus.statusManager.canChange(true, null);
        }
    }
}
