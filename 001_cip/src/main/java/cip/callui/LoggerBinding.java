package cip.callui;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/**
 * Keeps the call UI log level in step with the logger's level setting.
 */
final class LoggerBinding implements LevelListener {
    /**
     * Stores the new log level for the call UI.
     * @param newLevelValue The new level.
     */
    @Override
    public void levelChanged(LogLevel newLevelValue)
    {
        CallUiLog.logLevel = newLevelValue;
    }
}
