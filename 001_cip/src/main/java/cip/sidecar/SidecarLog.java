/*
 * Holds the sidecar logging state in static fields set when the class initializes. It looks up the
 * TraceListener and LogService interfaces from SystemManager and registers a TraceSetting for
 * "cip.sidecar" with the text of the starting MINOR level. It also holds a SidecarLoggerBinding
 * sink. isEnabled is the check that callers in this package make before logging.
 */
package cip.sidecar;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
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
    static final ServiceLocator loggerServiceHandle = SystemManager
            .getService(TraceListener.class);

    /**
     * Interface to the Logger
     */
    static final TraceListener loggerService = (TraceListener) loggerServiceHandle
            .getInterface(TraceListener.class);

    /**
     * Logger service handle
     */
    static final ServiceLocator loggerHandle = SystemManager
            .getService(LogService.class);

    /**
     * Logger interface
     */
    static final LogService logger = (LogService) loggerHandle
            .getInterface(LogService.class);

    /**
     * Logger binding
     */
    static final TraceSetting sidecarLogger = new TraceSetting("cip.sidecar",
            "debug", "SideCar", "", logLevel.toString());

    /**
     * Sink interface
     */
    static LevelListener logSink = new SidecarLoggerBinding();

    /**
     * Default constructor.
     */
    private SidecarLog() {
    }

    /**
     * Asks the requested level whether it is enabled for the current logLevel. Because logLevel is
     * not final, assigning a new level changes later answers.
     */
    static boolean isEnabled(LogLevel onRoutine) {
        return onRoutine.isEnabledFor(SidecarLog.logLevel);
    }

}
