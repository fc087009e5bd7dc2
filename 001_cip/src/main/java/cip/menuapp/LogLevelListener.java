/*
 * Stores each level change it is told of in MenuLog.logLevel, which isLoggable reads.
 */
package cip.menuapp;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

final class LogLevelListener implements LevelListener {
    @Override
    public void levelChanged(LogLevel level) {
        MenuLog.logLevel = level;
    }
}
