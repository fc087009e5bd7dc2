package cip.sccp;

import cip.logger.LogLevel;

/**
 * Debug lines of the SCCP event handling, through the package's one trace setting (CcLog).
 */
final class Log {

    private Log() {
    }

    static void logDebug(String message) {
        if (CcLog.isLoggable(LogLevel.DEBUG))
            CcLog.logService.debug("SccpEventHandler", "?", message);
    }
}
