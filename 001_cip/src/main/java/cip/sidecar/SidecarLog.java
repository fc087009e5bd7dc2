package cip.sidecar;

import cip.logger.LogBinding;
import cip.logger.LogInterface;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.LogSink;
import cip.sys.ServiceHandle;
import cip.sys.SystemManager;

/**
 * Logger for the Sidecar subsystem.
 */
class SidecarLog {
    /**
     * Logging level
     */
    static LogLevel logLevel = LogLevel.MINOR;

    /**
     * Service handle for Logger
     */
    static final ServiceHandle loggerServiceHandle = SystemManager
            .getService(LogService.class);

    /**
     * Interface to the Logger
     */
    static final LogService loggerService = (LogService) loggerServiceHandle
            .getInterface(LogService.class);

    /**
     * Logger service handle
     */
    static final ServiceHandle loggerHandle = SystemManager
            .getService(LogInterface.class);

    /**
     * Logger interface
     */
    static final LogInterface logger = (LogInterface) loggerHandle
            .getInterface(LogInterface.class);

    /**
     * Logger binding
     */
    static final LogBinding sidecarLogger = new LogBinding("cip.sidecar",
            "debug", "SideCar", "", logLevel.toString());

    /**
     * Sink interface
     */
    static LogSink logSink = new SidecarLoggerBinding();

    /**
     * Default constructor.
     */
    private SidecarLog() {
    }

    /**
     * Example: with logLevel MINOR, a level is enabled only if isEnabledFor(MINOR) holds for it.
     */
    static boolean isEnabled(LogLevel onRoutine) {
        return onRoutine.isEnabledFor(SidecarLog.logLevel);
    }

}
