/*
 * Level listener that stores each new log level in R2dLog, where isLoggable reads it.
 */
package cip.g3.display;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

final class LogLevelSetter
implements LevelListener
{
  public
  LogLevelSetter()
  {
    super();
  }

  @Override
  public void
  levelChanged( LogLevel p_newLevel )
  {
    R2dLog.logLevel = p_newLevel;
  }

};
