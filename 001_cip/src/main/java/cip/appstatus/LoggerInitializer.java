package cip.appstatus;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/**
 * Keeps AppStatusLog.logger in step with the level configured for this application.
 */
final class LoggerInitializer implements LevelListener {

    /**
     * Stores the new log level for this application.
     */
    public void levelChanged(LogLevel newLevel) {
        AppStatusLog.logger = newLevel;
    }

}
