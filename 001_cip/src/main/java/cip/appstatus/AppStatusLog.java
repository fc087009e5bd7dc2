package cip.appstatus;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Log support for the AppStatus application.
 */
class AppStatusLog {

    /**
     * Starts at NOTICE until the first level change.
     */
    static LogLevel logger = LogLevel.NOTICE;

    static final ServiceLocator loggerBinding = SystemManager.getService(TraceListener.class);

    static final TraceListener appLogger = (TraceListener) loggerBinding.getInterface(TraceListener.class);

    static final ServiceLocator loggerConfigBinding = SystemManager.getService(LogService.class);

    static final LogService loggerConfig = (LogService) loggerConfigBinding.getInterface(LogService.class);


    /**
     * The trace setting registered in finishLoad and removed in notifyUnloaded.
     */
    static final TraceSetting debugLogSource = new TraceSetting("cip.appstatus", "debug", "AppStatus", "");

    static LevelListener logListener = new LoggerInitializer();

    /**
     * Prevent instantiation.
     */
    private AppStatusLog() {}

    /**
     * Checks if a given severity would be logged.
     * @param severity the potential log severity
     * @return true if the severity applies to the app
     */
    static boolean isLoggable(LogLevel severity) {
        // Note the direction: the requested severity must include the current level.
        return severity.includes(logger);
    }

}
