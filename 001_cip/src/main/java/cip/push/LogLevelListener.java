/*
 * Copies each new log level into PushLog.level, which PushLog.isEnabled reads.
 */
package cip.push;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/**
* Loglevel listener.
 */
final class LogLevelListener implements LevelListener
{
  public void levelChanged(LogLevel level)
  {
    PushLog.level = level;
  }
}
