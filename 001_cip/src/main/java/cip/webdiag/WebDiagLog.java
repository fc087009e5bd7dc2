/*
 * Holds the current log level for the web diagnostics code. At class load it looks up the trace
 * and log services and registers a WebDiagLogListener for the "cip.webdiag" trace setting, so
 * level changes reported there overwrite logLevel.
 */
package cip.webdiag;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

class WebDiagLog
{
	/**
	 * Starts at NOTICE and changes only when the registered listener reports a new level.
	 */
	static LogLevel logLevel = LogLevel.NOTICE;

	static final ServiceLocator serviceHandle = SystemManager.getService(TraceListener.class);

	static final TraceListener loggerService = (TraceListener) serviceHandle.getInterface(TraceListener.class);

	static final ServiceLocator loggerManagerHandle = SystemManager.getService(LogService.class);

	static final LogService loggerManager = (LogService) loggerManagerHandle.getInterface(LogService.class);

	static final TraceSetting logger = new TraceSetting("cip.webdiag", "debug", "WebDiag", "");

	static LevelListener logListener = new WebDiagLogListener();

	/**
	 * Registration runs after the static fields above are set, because it needs both loggerService
	 * and logListener to exist.
	 */
	static
	{
		loggerService.addLevelListener(logger, logListener);
	}

	private WebDiagLog()
	{}

	/*+==============================================+
	|											   |
	|	static boolean isLoggable(LogLevel level)     |
	|											   |
	+===============================================*/
	static boolean isLoggable(LogLevel level)
	{
		// Uses LogLevel.includes to compare the requested level with the level currently held in
		// logLevel.
		return level.includes(logLevel);
	}
}
