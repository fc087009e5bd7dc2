package cip.logger;

/**
 * Simple listener that ignores all level changes
 */
final class NullLevelListener implements LevelListener 
{
 /**
  * Ignores level changes
  */
  public void levelChanged(LogLevel level) { }

}
