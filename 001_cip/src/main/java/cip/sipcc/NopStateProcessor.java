/*
 * Handles a state by logging at INFO and returning 0; the handle is never read.
 */
package cip.sipcc;

import cip.logger.LogLevel;

class NopStateProcessor implements StateProcessor {
    @Override
    public int process(Object handle )
    {
        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.log("StateHandler", " ", "NopHandler(): called");
        }
        return 0;
    }
}
