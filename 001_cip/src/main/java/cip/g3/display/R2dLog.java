/*
 * Static holder for graphics logging that binds the trace and log services from the system manager
 * at class load and keeps the current level that isLoggable checks and LogLevelSetter updates.
 */
package cip.g3.display;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
  *
  * Access class for the log service.
  */
class R2dLog
{
  static LogLevel logLevel = LogLevel.NOTICE;
  static final ServiceLocator logManagerBinding = SystemManager.getService( TraceListener.class );
  static final TraceListener logHandler = (TraceListener)logManagerBinding.getInterface( TraceListener.class );
  static final ServiceLocator logCategoryBinding = SystemManager.getService( LogService.class );
  static final LogService logCategory = (LogService)logCategoryBinding.getInterface( LogService.class );
  /**
   * The level string is read once at class load, from the NOTICE default.
   */
  static final TraceSetting logger = new TraceSetting( "cip.g3.r2d", "debug", "Graphics", "", logLevel.toString() );
  static LevelListener logListener;
  static
  {
	logListener = new LogLevelSetter();
  }

  private R2dLog()
  {
  }

  static boolean isLoggable( LogLevel level )
  {
    return level.includes( logLevel );
  }
}
