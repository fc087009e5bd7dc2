package cip.props;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Provides a central logging facility for the entire PropertyManager service.
 *
 * This component is immediately dependent upon the following components:
 *
 * - Trace Services
 *
 */
class PropertyLogger
{
	/**
	 * Starts at NOTICE; LoggerLevelSetter replaces it when the log level changes.
	 */
	static LogLevel level = LogLevel.NOTICE;

	// Trace Services Logging
	final static ServiceLocator hLoggerHandle =
        SystemManager.getService(TraceListener.class);
	/**
	 * Resolved during class initialization, so the trace service must be registered before this
	 * class is used.
	 */
	final static TraceListener hLogger =
        (TraceListener)hLoggerHandle.getInterface(TraceListener.class);
	// Log service
	final static ServiceLocator cLoggerHandle =
        SystemManager.getService(LogService.class);
	/**
	 * All property log output goes through this service.
	 */
	final static LogService cLogger =
        (LogService)cLoggerHandle.getInterface(LogService.class);
	// Trace settings
	final static TraceSetting debugLog = new TraceSetting(
        "cip.props", "debug", "Properties", "", level.toString());
	final static TraceSetting configLog = new TraceSetting(
        "Config", "show", "Config", "", "");

	/**
	 * Its listener writes the new level into the level field.
	 */
	static LevelListener logListener = new LoggerLevelSetter();

	private PropertyLogger()
	{

	}

	static boolean isLevelEnabled(LogLevel level)
	{ 
		// True when the requested level covers the current threshold.
		return level.includes(PropertyLogger.level);
	}
}
