/*
 * Copies each log level it is told about into the static SidecarLog.logLevel field that the
 * sidecar classes share.
 */
package cip.sidecar;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

final class SidecarLoggerBinding implements LevelListener {

    @Override
    public void levelChanged(LogLevel pLevel) {
        SidecarLog.logLevel = pLevel;
    }

    /**
     * Constructor of Sidecar Logger binding.
     *
     */
    SidecarLoggerBinding() {
    }
}
