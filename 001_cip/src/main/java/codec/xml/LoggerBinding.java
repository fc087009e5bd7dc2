/*
 * Copies each reported log level change into XmlLog's default level.
 */
package codec.xml;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

final class LoggerBinding implements LevelListener {
    @Override
    public void levelChanged(LogLevel newLevel) {
        XmlLog.defaultLevel = newLevel;
    }
}
