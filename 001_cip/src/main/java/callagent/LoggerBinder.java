/*
 * On each level change, stores the new level in the static CallAgentLog.level.
 */
package callagent;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

final class LoggerBinder implements LevelListener {

  @Override
  public void levelChanged(LogLevel level) {
    CallAgentLog.level = level;
  }
}
