package cip.sccp;

import cip.logger.LogLevel;
import cip.logger.LogService;

/**
 * Logging of the SCCP connection code, through the package's one trace setting (CcLog).
 */
class SccpLog {

    static final LogService logger = CcLog.logService;
    /**
     * logger and log are the same object, CcLog's LogService.
     */
    static final LogService log = CcLog.logService;

    /**
     * Package-private so that LogHelper can extend it.
     */
    SccpLog() {
    }

    /**
     * isLoggable and isEnabled answer the same, since both defer to CcLog.
     */
    static boolean isLoggable(LogLevel level) {
        return CcLog.isLoggable(level);
    }

    static boolean isEnabled(LogLevel level) {
        return CcLog.isLoggable(level);
    }

    static void debug(String message) {
        if (isLoggable(LogLevel.DEBUG))
            logger.debug("SccpLog", "?", message);
    }

    static void info(String message) {
        if (isLoggable(LogLevel.INFO))
            logger.info("SccpLog", "?", message);
    }

    /** Writes through LogService.logInfo, at DEBUG. */
    static void logInfo(String className, String message) {
        if (isLoggable(LogLevel.DEBUG))
            logger.logInfo(className, "?", message);
    }

    /** Writes through LogService.logWarning, at INFO. */
    static void logWarning(String className, String message) {
        if (isLoggable(LogLevel.INFO))
            logger.logWarning(className, "?", message);
    }
}
