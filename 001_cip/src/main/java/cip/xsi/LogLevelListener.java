package cip.xsi;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

/**
*  Level Listener for Logging Service
*
*  @see XsiLog Used Internally
*/

final class LogLevelListener implements LevelListener {

  public void levelChanged(LogLevel newLevel) {
    // Writes the shared static level that isEnabled reads, so a change takes effect for every
    // later log check.
    XsiLog.logLevel = newLevel;
  }
}
