/*
 * Holds push-module logging state in static fields that are initialised when the class loads: the
 * trace and log services fetched from SystemManager, the current threshold level, and the trace
 * setting and level listener that PushService registers on preload.
 */
package cip.push;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

class PushLog
{
/**
* Log Service.
 */
  static LogLevel level = LogLevel.NOTICE;
  static final ServiceLocator logServiceHandle =
    SystemManager.getService(TraceListener.class);
    static final TraceListener logger = (TraceListener)logServiceHandle.getInterface(TraceListener.class);

  static final ServiceLocator consoleServiceHandle =
    SystemManager.getService(LogService.class);
    static final LogService consoleLogger = (LogService)consoleServiceHandle.getInterface(LogService.class);

  static final TraceSetting pushLogSource = new TraceSetting("cip.push", "debug", "PushService" ,"", level.toString()); 
  static LevelListener levelListener = new LogLevelListener();

  private PushLog()
  {};
  
/**
* Returns true if the log is turned on for this level.
 */
  static boolean isEnabled(LogLevel level)
  {
    // The parameter shadows the field, so the level asked about is tested against the threshold
    // held in PushLog.level.
    return level.includes(PushLog.level);
  };
};// end class PushLog
