/*
 * Holds the shared logging state of the automation service: trace listener and log service handles
 * looked up from SystemManager when the class initializes, the AutoService trace setting, and the
 * level listener that AutomationService registers on preload. That listener writes currentLevel,
 * which isLevelEnabled reads before each log call.
 */
package cip.automationSvc;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Logging handles and the current log level of the automation service.
 */
class AutomationLogger 
{
    /**
     * Stays NOTICE until the registered listener reports a level change.
     */
    static LogLevel currentLevel = LogLevel.NOTICE;

    static final ServiceLocator 	logServiceHandle = SystemManager.getService(TraceListener.class);
    static final TraceListener 		logService = (TraceListener) logServiceHandle.getInterface(TraceListener.class);

    static final ServiceLocator 	loggerServiceHandle = SystemManager.getService(LogService.class);
    static final LogService 		logger = (LogService) loggerServiceHandle.getInterface(LogService.class);

    static final TraceSetting 		autoLogger = new TraceSetting("cip.autoService", "debug", "AutoService", "");
    
    static LevelListener 			levelListener = new LogLevelListener();

    private AutomationLogger()
	{
	}

    static boolean isLevelEnabled(LogLevel thatLogLevel)
	{
		return thatLogLevel.includes(currentLevel);
	}
}
