package cip.app;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/**
 * Level listener that stores a changed log level in AppLogging.
 *
 */
final class LoggerInstaller implements LevelListener {
    /*
     * (non-Javadoc)
     * @see cip.logger.LevelListener#levelChanged(cip.logger.LogLevel)
     */
    @Override
    public void levelChanged(LogLevel level) {
        // Stores the new level where AppLogging reads it; nothing else happens on a level change.
        AppLogging.logLevel = level;
    }
}
