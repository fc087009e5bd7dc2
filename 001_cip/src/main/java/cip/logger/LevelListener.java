package cip.logger;

/**
 * Provides callback when the Trace Manager changes the trace level.
 */
public interface LevelListener 
{
  /**
   * Notify the listener of a level change.
   */
  public void levelChanged(LogLevel newLevel);

}
