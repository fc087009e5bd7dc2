package cip.xsi;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 *  Class used internally to dispatch log message to the Logging Service.
 */
class XsiLog
{

  // per-class log-level
  static LogLevel logLevel          = LogLevel.DEFAULT;
  
  /**
   * These lookups run during class initialisation, so a missing service fails the first use of
   * XsiLog.
   */
  static final ServiceLocator loggerHandle = SystemManager.getService(TraceListener.class);
  static final TraceListener      logger       = (TraceListener)loggerHandle.getInterface(TraceListener.class);
  
  static final ServiceLocator logServiceHandle = SystemManager.getService(LogService.class);
  static final LogService logService    = (LogService)logServiceHandle.getInterface(LogService.class);

  // logging service level configuration setting
  static final TraceSetting xsiLogConfig =
                               new TraceSetting("cip.xsi",
                	                                "debug",
                	                                "Xsi",       // key
                                	              "",          // default value
                                	               logLevel.toString()); // current value
  // logging service level listener
  static    LevelListener levelListener = new LogLevelListener();

  // register the level listener with the logger service
  static
  {
   // After registration, level changes from the logging service arrive through LogLevelListener.
   logger.addLevelListener(xsiLogConfig, levelListener);
  }


  private XsiLog() {}

  static boolean isEnabled(LogLevel level)
  {
    // A message logs only when its level includes the current per-class level.
    return level.includes(logLevel);
  }

}
