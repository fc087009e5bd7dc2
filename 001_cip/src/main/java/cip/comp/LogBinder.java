/*
 * Copies each reported log level into ComponentTrace's static level field.
 */
package cip.comp;

import cip.logger.LevelListener;
import cip.logger.LogLevel;

final class LogBinder implements LevelListener {

  public void levelChanged(
    LogLevel level) {
    ComponentTrace.level = level;
  }
}
