/*
 * Static holder for the media manager's logging: the trace and log services are looked up once at
 * class load, and checkLevel tests against level, which the listener replaces.
 */
package cip.mmgr;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Logging of the media manager; MediaManager registers category when it finishes loading and
 * listener keeps level up to date.
 */
final class TraceDefaults {
	static LogLevel level = LogLevel.NOTICE;

	static final ServiceLocator managerHandle = SystemManager.getService(TraceListener.class);
	static final TraceListener traceManager = (TraceListener) managerHandle.getInterface(TraceListener.class);

	static final ServiceLocator interfaceHandle = SystemManager.getService(LogService.class);
	static final LogService traceInterface = (LogService) interfaceHandle.getInterface(LogService.class);

	/**
	 * Built from level as it stands at class initialization (NOTICE), since level is declared and
	 * set earlier.
	 */
	static final TraceSetting category = new TraceSetting("cip.mmgr", "debug", "MediaManager", "", level.toString());

	static LevelListener listener = new LevelListener() {
		public void levelChanged(LogLevel newLevel) {
			level = newLevel;
		}
	};

	private TraceDefaults() {
	}

	/**
	 * Reads level on every call, so a change from listener applies to the next check.
	 */
	static boolean checkLevel(LogLevel aLevel) {
		return aLevel.includes(level);
	}
}
