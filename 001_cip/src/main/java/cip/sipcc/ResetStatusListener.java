/*
 * Reacts to system status changes with checks tried in a fixed order: soft reset pending, soft
 * mode, hard mode, then anything else. Only the first check that matches acts. The pending and
 * final branches call back into the adapter's management handler.
 */
package cip.sipcc;

import cip.props.IntegerProperty;
import cip.sys.ModuleControl;
import cip.sys.SystemManager;
import cip.sys.SystemStatus;
import cip.sys.StatusListener;
import cip.logger.LogLevel;

class ResetStatusListener implements StatusListener {

    /**
     * Adapter whose management handler is told when a soft reset can proceed or registration can
     * start.
     */
    final SipCcAdapter adapter;

    ResetStatusListener(final SipCcAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Overridden method of StatusListener interface
     * @param systemStatus
     */
    @Override
    public void statusChanged(SystemStatus systemStatus) {

        // A pending soft reset reloads and stops registration first, then lets the management
        // handler react.
        if (systemStatus.isSoftResetPending()) {
            if (SipccLog.isLoggable(LogLevel.INFO)) {
                SipccLog.logger.log(getClass().getName(), " ", "resetListener():soft reset is pending case");
            }
            // The module is reloaded and its registration stopped before the management handler is
            // told it is ready for the reset.
            ModuleControl control = (ModuleControl)
                    SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class);
            control.reload();
            control.stopRegistration();
            adapter.mgmtHandler.onReadyForSoftReset();

        } else if (systemStatus.isSoftMode()) {
            if (SipccLog.isLoggable(LogLevel.INFO)) {
                SipccLog.logger.log(getClass().getName(), " ", "resetListener():registration stopped case");
            }
            // Soft mode records reset cause 519 in device.status.lastresetcause2 and commits it;
            // registration is not restarted here.
            IntegerProperty lastReset = (IntegerProperty) IntegerProperty
                    .getProperty("device.status.lastresetcause2");
            lastReset.setValue(519);
            lastReset.commit();
        } else if (systemStatus.isHardMode()) {
            if (SipccLog.isLoggable(LogLevel.INFO)) {
                SipccLog.logger.log(getClass().getName(), " ", "resetLisener():registraton is paused case");
            }
        } else if (!systemStatus.isHardMode()) {
            // This branch is reached only when hard mode is off, so its condition always holds and
            // any other status starts registration.
            adapter.mgmtHandler.onReadyToRegister();
        }
    }

}
