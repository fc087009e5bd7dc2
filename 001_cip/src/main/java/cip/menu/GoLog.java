/*
 * Static logging setup for the Go4 code: it looks up the trace listener and the log service when
 * the class is first used, registers a LogHandler for the cip.go4 trace setting, and isLoggable
 * checks a level against the current level.
 */
package cip.menu;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

class GoLog
{
	static LogLevel level = LogLevel.NOTICE;
	final static ServiceLocator handlerRegistration = SystemManager.getService(TraceListener.class);
	final static TraceListener handler = (TraceListener) handlerRegistration.getInterface(TraceListener.class);
	final static ServiceLocator connectorRegistration = SystemManager.getService(LogService.class);
	final static LogService connector = (LogService) connectorRegistration.getInterface(LogService.class);
	final static TraceSetting logger = new TraceSetting("cip.go4", "debug", "Go4", "");
	static LevelListener sink = new LogHandler();

	static {
		// Runs after the field initializers above, so handler, logger and sink are already set.
		handler.addLevelListener(logger, sink);
	}

	private GoLog() { }

	final static boolean isLoggable(LogLevel ll) {
		return ll.includes(level);
	}
}
