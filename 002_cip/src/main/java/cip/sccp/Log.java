package cip.sccp;

import cip.logger.LogLevel;

import java.util.Hashtable;

/**
 * Debug lines of the SCCP event handling, through the package's one trace setting (CcLog).
 */
final class Log {

    /**
     * Lowest protocol version (Integer) per button type (Integer) that DeviceRecoveryTask may hand
     * to a fallback server; nothing in the code fills it, so unknown types are blanked.
     */
    static final Hashtable buttonMinVersions = new Hashtable();

    private Log() {
    }

    static void logDebug(String message) {
        // The level is checked here, so the message is passed on only at DEBUG. The caller still
        // builds the string.
        if (CcLog.isLoggable(LogLevel.DEBUG))
            CcLog.logService.debug("SccpEventHandler", "?", message);
    }
}
