/*
 * Clears all stored localization properties when the system reports a factory reset, and ignores
 * every other status change.
 */
package cip.l10n;

import cip.props.PropertyException;
import cip.sys.StatusListener;
import cip.sys.SystemManager;
import cip.sys.SystemStatus;

class LocalizationStatusListener implements StatusListener {
    final LocalizationManager manager;

    LocalizationStatusListener(
            LocalizationManager manager) {
        this.manager = manager;
    }

    @Override
    public void statusChanged(SystemStatus status) {
        if (status.isFactoryResetRequested()) {
            try {
                SystemManager.getPropertyManager().removeProperties(
                        "device.localization.*");
            } catch (PropertyException e) {
                // A failed removal is not rethrown. It is logged only when DEBUG is enabled for
                // the module, so the reset goes on either way.
                if (LocalizationLog
                        .isEnabled(cip.logger.LogLevel.DEBUG))
                    LocalizationLog.logger.logInfo(
                            this.getClass().getName(), "?",
                            e.toString());
            }
        }
    }
}
