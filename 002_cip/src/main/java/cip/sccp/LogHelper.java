package cip.sccp;

/**
 * Logging of the SCCP messages and recovery: the name its callers use for SccpLog (the package's one
 * trace setting, CcLog).
 */
final class LogHelper extends SccpLog {

    /**
     * Private constructor: only the static members inherited from SccpLog are used.
     */
    private LogHelper() {
    }
}
