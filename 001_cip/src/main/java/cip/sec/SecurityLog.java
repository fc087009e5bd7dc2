package cip.sec;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/** Provides access to the log service. */
class SecurityLog {
	/** Minimum logging level. */
	static LogLevel minLevel = LogLevel.NOTICE;
	/** Service handle of the logging service. */
	static final ServiceLocator logServiceHandle = SystemManager.getService(TraceListener.class);
	/** Reference in the log service. */
	static final TraceListener logService = (TraceListener)logServiceHandle.getInterface(TraceListener.class);
	/** Service handle of the debugging logging service. */
	static final ServiceLocator debugServiceHandle = SystemManager.getService(LogService.class);
	/** Reference to debugging logging service. */
	static final LogService debugService = (LogService)debugServiceHandle.getInterface(LogService.class);
	/** Trace setting of this package. */
	static final TraceSetting logTarget = new TraceSetting("cip.sec", "debug", "Security", "", minLevel.toString());
	/** Static listener instance. */
	static LevelListener logListener = new LoggerLevelListener();

	static { logService.addLevelListener(logTarget, logListener); }

	/** Not instantiatable. */
	private SecurityLog() { }

	/** @param level to evaluate. @return whether the level is eligible for logging. */
	static boolean isLoggable(LogLevel level) {
		// Compares against minLevel, which the level listener updates when the configured level
		// changes.
		return level.includes(minLevel);
	}
}
