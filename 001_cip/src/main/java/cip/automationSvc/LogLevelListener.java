package cip.automationSvc;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/**
 * Keeps the AutoService log level in step with the logging settings.
 */
final class LogLevelListener implements LevelListener
{
    @Override
    public void levelChanged(LogLevel thatLogLevel)
    {
        // Runs whenever the logging settings change and updates the shared level that
        // isLevelEnabled reads.
        AutomationLogger.currentLevel = thatLogLevel;
    }
}
