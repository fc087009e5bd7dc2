package cip.sys;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;

/**
 * Logging of the system framework. It is used while the trace modules themselves preload, so the
 * services are found lazily: until both are registered, isLoggable returns false and nothing is
 * logged.
 */
final class SystemLog {
	private SystemLog() {
	}

	/**
	 * NOTICE until the services are found; after that the LevelListener keeps it in step with the
	 * trace setting.
	 */
	static LogLevel level = LogLevel.NOTICE;
	static LogService debugLogger;
	static TraceListener logService;
	/**
	 * The setting starts at the level's text at class load, that is NOTICE.
	 */
	static final TraceSetting logger = new TraceSetting("cip.sys", "debug", "System", "", level.toString());
	static final LevelListener listener = new LevelListener() {
		public void levelChanged(LogLevel newLevel) {
			level = newLevel;
		}
	};

	/**
	 * Synchronized so the level listener is added once. Until both services resolve, every call
	 * looks them up again and returns false.
	 */
	static synchronized boolean ensureServices() {
		if (debugLogger != null && logService != null) {
			return true;
		}
		ServiceLocator logServiceRef = SystemManager.getService(TraceListener.class);
		ServiceLocator traceServiceRef = SystemManager.getService(LogService.class);
		if (logServiceRef == null || traceServiceRef == null) {
			return false;
		}
		logService = (TraceListener) logServiceRef.getInterface(TraceListener.class);
		debugLogger = (LogService) traceServiceRef.getInterface(LogService.class);
		if (logService == null || debugLogger == null) {
			return false;
		}
		logService.addLevelListener(logger, listener);
		return true;
	}

	static boolean isLoggable(LogLevel aLevel) {
		// ensureServices comes first, so nothing is logged before both services exist.
		return ensureServices() && aLevel.includes(level);
	}
}
