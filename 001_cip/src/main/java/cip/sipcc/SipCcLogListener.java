package cip.sipcc;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/**
 * Class that listens to the events of log level changing.
 *
 * @see LevelListener
 */
final class SipCcLogListener implements LevelListener {

    /**
     * Callback method to be called when log level is changed
     */
    @Override
    public void levelChanged(LogLevel newLevel) {
        // Takes effect at once for every later isLoggable check, with no locking.
        SipccLog.logLevel = newLevel;
    }

}
