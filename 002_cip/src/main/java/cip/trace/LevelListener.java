package cip.trace;

import cip.logger.LogLevel;

/**
 * Keeps track of the currentLogLevel so methods outside the TraceLog class can
 * gain information about the currently set logger level class attribute.
 * 
 */
final class LevelListener implements cip.logger.LevelListener
{
   /**
    *  This method is called by the LogServices when it wants to update the
    *  currentLevel variable with a new, possibly unchanged logLevel.
    */
   public void levelChanged( LogLevel newLogLevel )
   {
      // Called by LogServices; this replaces the level that TraceLog.isEnabled compares against.
      TraceLog.traceLevel = newLogLevel;
   }
}
