/*
 * Holds the package's current log level, registers a listener at class load so that trace-setting
 * changes update it, and answers level checks.
 */
package cip.msg;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

class MessagesLog {
    
    /**
     * Declared before logger so it is already set when the TraceSetting reads it; stays NOTICE
     * until the listener reports a change.
     */
    static LogLevel logLevel = LogLevel.NOTICE;
    
    static final ServiceLocator loggerRef = SystemManager.getService(TraceListener.class);
    static final TraceListener loggerService = (TraceListener) loggerRef.getInterface(TraceListener.class);
    static final ServiceLocator configRef = SystemManager.getService(LogService.class);
    static final LogService loggerConfig = (LogService) configRef.getInterface(LogService.class);
    static final TraceSetting logger = new TraceSetting("cip.msg","debug",
            "Messages", "", logLevel.toString());
    static LevelListener logListener = new MessagesLogListener();
    static {
        loggerService.addLevelListener(logger, logListener);
    }

    
    // make this a utility class that cannot be instantiated.
    private MessagesLog() { }
    
    
    /**
     * Asks the given level whether it includes the current one.
     */
    static boolean isLevelEnabled(LogLevel level) {
        return level.includes(logLevel);
    }
}
