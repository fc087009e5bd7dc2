/*
 * Holds the logging handles of the configuration package: the trace and log services are fetched
 * from SystemManager once, when the class first loads, and isEnabled tests a level against the
 * current category.
 */
package cip.cfg;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Logging of the configuration package; ConfigManager registers configLogger on preload and
 * LoggerBinder keeps category up to date.
 */
class ConfigLog {
    /**
     * Declared before configLogger so it is already set when that setting is built; the setting
     * keeps the text of the value at that time, not later changes.
     */
    static LogLevel category = LogLevel.NOTICE;

    static final ServiceLocator systemHandle = SystemManager.getService(TraceListener.class);
    static final TraceListener systemLogger = (TraceListener) systemHandle.getInterface(TraceListener.class);

    static final ServiceLocator loggerHandle = SystemManager.getService(LogService.class);
    static final LogService callLogger = (LogService) loggerHandle.getInterface(LogService.class);

    static final TraceSetting configLogger = new TraceSetting("cip.cfg", "debug", "Configuration", "", category.toString());

    static LevelListener logSink = new LoggerBinder();

    private ConfigLog() {
    }

    static boolean isEnabled(LogLevel level) {
        return level.includes(category);
    }
}
