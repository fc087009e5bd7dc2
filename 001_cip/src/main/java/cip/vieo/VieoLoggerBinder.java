package cip.vieo;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

final class VieoLoggerBinder implements LevelListener {
	
	/**
	 * Set the logging level according to vieo log settings.
	 * @see cip.logger.LevelListener#levelChanged(LogLevel)
	 */
	public void levelChanged(LogLevel level) {
		// Updates the shared level read by VieoLog.isLevelEnabled.
		VieoLog.logLevel = level;
	}
}
