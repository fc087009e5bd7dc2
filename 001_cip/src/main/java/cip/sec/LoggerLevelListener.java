package cip.sec;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/** Handles changes in the logging level by updating the program's log level variable. */
final class LoggerLevelListener implements LevelListener {
	/** @param level The new level. */
	public void levelChanged(LogLevel level) {
		// Written from the logging service's callback and read by isLoggable; the field is neither
		// volatile nor guarded.
		SecurityLog.minLevel = level;
	}
}
