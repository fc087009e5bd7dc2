package cip.sccp;

import cip.logger.LogLevel;
import cip.logger.LogLevelListener;

/**
 * gets called whenever the ccapi message logging level changes.
 */
final class LoggerRegistrar implements LogLevelListener {
	@Override
	public void setLevel(LogLevel level) {
		CcLog.logLevel = level;
	}
}
