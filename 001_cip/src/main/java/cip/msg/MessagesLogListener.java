/*
 * Copies each reported log level into MessagesLog.logLevel, which isLevelEnabled reads.
 */
package cip.msg;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

final class MessagesLogListener implements LevelListener {
    
    @Override
    public void levelChanged(LogLevel level) {
        MessagesLog.logLevel = level;
    }
    
}
