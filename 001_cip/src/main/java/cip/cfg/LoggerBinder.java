/*
 * Listens for log level changes and stores each new level in ConfigLog.category.
 */
package cip.cfg;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

final class LoggerBinder implements LevelListener
{
    @Override
    public void levelChanged(LogLevel level)
    {
        ConfigLog.category = level;
    }
}
