/*
 * Static logging holders for the module. The trace and log services are looked up at class
 * initialisation, logLevel starts at NOTICE and is updated by LogLevelListener, and isLoggable
 * asks whether the requested level includes the current one.
 */
package cip.menuapp;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

class MenuLog
{
   /**
    * Declared before moduleLog so that its value is already set when moduleLog reads it during
    * static initialisation.
    */
   static LogLevel logLevel = LogLevel.NOTICE;
    
   static final ServiceLocator systemLoggerService = SystemManager.getService(TraceListener.class);
   static final TraceListener systemLogger = (TraceListener) systemLoggerService.getInterface(TraceListener.class);
   static final ServiceLocator loggerService = SystemManager.getService(LogService.class);
   static final LogService logger = (LogService) loggerService.getInterface(LogService.class);
   static final TraceSetting moduleLog = new TraceSetting("cip.menuapp", "debug", "MenuApp", "", logLevel.toString());
   static LevelListener loggerListener = new LogLevelListener();

   /**
    * private constructor does nothing
    */
   private MenuLog()
   {
   }
    
   static boolean isLoggable(LogLevel level)
   {
      return level.includes(logLevel);
   }
}
