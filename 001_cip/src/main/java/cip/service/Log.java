/*
 * Keeps the services package's current log level, NOTICE until changed, and the logger and trace
 * services it looks up once at class initialization; the static block then registers the package's
 * trace setting with a LoggerRegistrar listener.
 */
package cip.service;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Logging of the services package; registered once, when the class is first used, and kept up to
 * date by LoggerRegistrar.
 */
class Log
{
	static LogLevel level = LogLevel.NOTICE;

	static final ServiceLocator traceHandle = SystemManager.getService(TraceListener.class);
	static final TraceListener traceService = (TraceListener) traceHandle.getInterface(TraceListener.class);

	static final ServiceLocator loggerHandle = SystemManager.getService(LogService.class);
	static final LogService logger = (LogService) loggerHandle.getInterface(LogService.class);

	/**
	 * The last argument is the level's text when the class initializes, so the setting starts at
	 * NOTICE.
	 */
	static final TraceSetting setting = new TraceSetting("cip.service", "debug", "Services", "", level.toString());

	static LevelListener listener = new LoggerRegistrar();

	static
	{
		// Static initializers run in textual order, so traceService, setting and listener are
		// already set here.
		traceService.addLevelListener(setting, listener);
	}

	private Log()
	{
	}

	static boolean isEnabled(LogLevel aLevel)
	{
		return aLevel.includes(level);
	}
}
