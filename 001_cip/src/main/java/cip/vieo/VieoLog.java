/*
 * Holds the video module's static loggers and current level. logLevel starts at NOTICE and is
 * replaced by VieoLoggerBinder when the trace service reports a level for the "cip.vieo" setting.
 * isLevelEnabled compares a level against it.
 */
package cip.vieo;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

class VieoLog {
	
	static LogLevel logLevel = LogLevel.NOTICE;
	final static ServiceLocator loggerHandle = SystemManager.getService(TraceListener.class);
	final static TraceListener logger = (TraceListener)loggerHandle.getInterface(TraceListener.class);
	final static ServiceLocator consoleHandle = SystemManager.getService(LogService.class);
	final static LogService consoleLogger = (LogService)consoleHandle.getInterface(LogService.class);
	final static TraceSetting logSettings = new TraceSetting("cip.vieo", "debug", "Video", "", logLevel.toString());
	static LevelListener logListener = new VieoLoggerBinder();
	
	static {	
		// Registration happens at class initialization, so the first use of VieoLog subscribes to
		// level changes.
		logger.addLevelListener(logSettings, logListener);
	}
	private VieoLog() {
		
	}
	static boolean isLevelEnabled(LogLevel level) {
		return level.includes(logLevel);
	}
}
