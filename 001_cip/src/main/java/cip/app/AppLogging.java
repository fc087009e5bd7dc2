/*
 * Holds the package's shared logging state, which is resolved once when the class loads. It keeps
 * a threshold level that starts at NOTICE, the TraceListener and LogService looked up from
 * SystemManager, a trace setting for cip.app and a LevelListener.
 */
package cip.app;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

class AppLogging {
	static LogLevel logLevel = LogLevel.NOTICE;
	final static ServiceLocator loggerServiceHolder = SystemManager.getService(TraceListener.class);
	final static TraceListener loggerService=(TraceListener)loggerServiceHolder.getInterface(TraceListener.class);
	final static ServiceLocator loggerHolder = SystemManager.getService(LogService.class);
	final static LogService logger = (LogService)loggerHolder.getInterface(LogService.class);
	final static TraceSetting appLogger=new TraceSetting("cip.app","debug","Application", "", logLevel.toString());
	static LevelListener logHandler = new LoggerInstaller();

	private AppLogging() {
		// prevent instantiation of static class
	}

	/**
	 * Callers test this before building a message, so that disabled levels cost nothing; it asks
	 * LogLevel.includes whether thisLevel covers the current threshold.
	 */
	static boolean isLoggable(LogLevel thisLevel) {
		return thisLevel.includes(logLevel);
	}
}
