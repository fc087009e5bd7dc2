package cip.setg;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/**
 * Defines a LevelListener for settings application
 *  
 */
final class LogLevelListener implements LevelListener {
	LogLevelListener() {

	}

	/**
	 * Writes the new level to SettingsLog, which isLoggable reads on every call.
	 */
	@Override
	public void levelChanged(LogLevel level) {
		SettingsLog.level = level;
	}
}
