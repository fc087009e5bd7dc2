package device.http;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/**
 * LevelListener Delegate Class for making changes to Log Level for Trace
 * Settings.
 *
 */

final class HttpLogLevelListener implements LevelListener
{

    HttpLogLevelListener() {
    }

    public void levelChanged(LogLevel logLevel) {
        // This is the only place the level changes after class loading, and it takes effect at the
        // next isLoggable check.
        HttpLogger.logLevel = logLevel;
    }
}
