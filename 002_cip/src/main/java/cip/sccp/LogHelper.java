package cip.sccp;

import cip.logger.LogLevel;
import cip.logger.LogService;

/**
 * Logging of the SCCP messages and recovery, through the package's one trace setting (CcLog).
 */
final class LogHelper {

    static final LogService logger = CcLog.logService;
    static final LogService log = CcLog.logService;

    private LogHelper() {
    }

    static boolean isLoggable(LogLevel level) {
        return CcLog.isLoggable(level);
    }

    static boolean isEnabled(LogLevel level) {
        return CcLog.isLoggable(level);
    }
}
