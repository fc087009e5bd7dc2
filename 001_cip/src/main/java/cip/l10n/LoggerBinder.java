/*
 * Copies each log level change into the shared static LocalizationLog.defaultLevel.
 */
package cip.l10n;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

final class LoggerBinder implements LevelListener {
 @Override
 public void levelChanged(LogLevel newLevel) {
        LocalizationLog.defaultLevel = newLevel;
    }
}
