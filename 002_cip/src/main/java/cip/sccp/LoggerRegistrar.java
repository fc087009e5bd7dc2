package cip.sccp;

import cip.logger.LogLevel;
import cip.logger.LevelListener;

/**
 * gets called whenever the ccapi message logging level changes.
 */
final class LoggerRegistrar implements LevelListener {
	@Override
	public void levelChanged(LogLevel level) {
		// Copies the new level into the static CcLog.logLevel.
		CcLog.logLevel = level;
	}
}
