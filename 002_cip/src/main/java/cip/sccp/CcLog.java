/*
 * Holds the static logging setup for this package. When the class loads, it looks up the trace and
 * log services, builds a trace setting for the SCCP source at the starting level, and registers
 * that setting with a LoggerRegistrar listener. Other classes call isLoggable before they build a
 * log message.
 */
package cip.sccp;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

class CcLog {

    
    static LogLevel logLevel = LogLevel.INFO;
    static final ServiceLocator loggerHandle = SystemManager.getService(TraceListener.class);
    static final TraceListener logManager = (TraceListener) loggerHandle.getInterface(TraceListener.class);
    static final ServiceLocator sinkHandle = SystemManager.getService(LogService.class);
    static final LogService logService = (LogService) sinkHandle.getInterface(LogService.class);
    static final LogService logger = logService;
    static final TraceSetting logSource = new TraceSetting("cip.sccp", "debug", "SCCP", "", logLevel.toString());
    static LevelListener logListener = new LoggerRegistrar();

    static {
        logManager.register(logSource, logListener);
    }

    private CcLog() {
    }

    static boolean isLoggable(LogLevel level) {
        return level.includes(logLevel);
    }
}
