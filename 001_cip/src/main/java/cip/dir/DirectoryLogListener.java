/*
 * Keeps the directory log level in step with the logger's level changes.
 */
package cip.dir;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

final class DirectoryLogListener implements LevelListener
{
    @Override
    public void levelChanged(final LogLevel debugLevel) {
        DirectoryLog.debugLevel = debugLevel;
    }
}
