/*
 * Static logging state for the settings code. The trace and log services are looked up once at
 * class load, and a LogLevelListener registered for this component keeps level current, starting
 * from NOTICE.
 */
package cip.setg;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

class SettingsLog {
    static LogLevel level = LogLevel.NOTICE;
    static final ServiceLocator logSystemHandle = SystemManager.getService(TraceListener.class);
    static final TraceListener logger = (TraceListener) logSystemHandle.getInterface(TraceListener.class);
    static final ServiceLocator loggerSystemHandle = SystemManager.getService(LogService.class);
    static final LogService loggerInterface = (LogService) loggerSystemHandle.getInterface(LogService.class);
    static final TraceSetting component = new TraceSetting("cip.setg", "debug", "Settings", "",
            level.toString());
    static LevelListener levelListener = new LogLevelListener();

    static {
        logger.addLevelListener(component, levelListener);
    }

    private SettingsLog() {
    }

    /**
     * The check delegates to LogLevel.includes with the current level; PersonalizationHandler
     * tests WARN this way before writing.
     */
    static boolean isLoggable(LogLevel requested) {
        return requested.includes(level);
    }
}
