package cip.sccp;

import cip.logger.LogLevel;
import cip.logger.LogListener;
import cip.logger.LogManager;
import cip.logger.LogService;
import cip.logger.LogSource;
import cip.sys.InterfaceProvider;
import cip.sys.SystemManager;

class CcLog {

    
    /**
     * This level is read while logSource is being built, so it has to be declared above it.
     */
    static LogLevel logLevel = LogLevel.INFO;
    static final InterfaceProvider loggerHandle = SystemManager.getProvider(LogManager.class);
    static final LogManager logManager = (LogManager) loggerHandle.getInterface(LogManager.class);
    static final InterfaceProvider sinkHandle = SystemManager.getProvider(LogService.class);
    static final LogService logService = (LogService) sinkHandle.getInterface(LogService.class);
    /**
     * The static fields initialize in the order written, so the providers must come before the
     * register call below.
     */
    static final LogSource logSource = new LogSource("cip.sccp", "debug", "SCCP", "", logLevel.toString());
    static LogListener logListener = new LoggerRegistrar();

    static {
        logManager.register(logSource, logListener);
    }

    private CcLog() {
    }

    /**
     * Returns true when the given level includes the current level.
     */
    static boolean isLoggable(LogLevel level) {
        return level.includes(logLevel);
    }
}
