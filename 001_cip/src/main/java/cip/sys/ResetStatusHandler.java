/*
 * Reacts to status changes. A pending hard or factory reset asks SystemManager to restart, and a
 * pending load-update reset asks it to upgrade. Every other state, including all the requested
 * ones, is ignored.
 */
package cip.sys;

final class ResetStatusHandler implements StatusListener {

    public void statusChanged(SystemStatus status) {
		// handle ResetState changes
		if(status.resetState.equals(ResetState.HARD_RESET_PENDING)
		|| status.resetState.equals(ResetState.FACTORY_RESET_PENDING)){
			SystemManager.onRestartRequest();
        }
        else if (status.resetState.equals(ResetState.LOAD_UPDATE_RESET_PENDING)) {
            SystemManager.onUpgradeRequest();
        }
    }

}
