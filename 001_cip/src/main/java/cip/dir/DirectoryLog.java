package cip.dir;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Represents the log for directories
 * related to call applications. 
 * @see LogService
 * 
 */
class DirectoryLog {
    /**
     * The level for debug tracing
     */
    static LogLevel debugLevel = LogLevel.NOTICE;
    /**
     * The service reference of the core logger
     */
    final static ServiceLocator	coreLoggerRef = SystemManager
        .getService(TraceListener.class);
    /**
     * The core logger interface
     */
    final static TraceListener coreLogger = (TraceListener)coreLoggerRef
        .getInterface(TraceListener.class);
   /**
    * The pre-configured logger. Aquired by service lookup
    */
    final static ServiceLocator dirLoggerRef =  SystemManager.
       getService(LogService.class);
    /**
     * The logger for directories
     */
    final static LogService dirLogger = (LogService) 
       dirLoggerRef.getInterface(LogService.class);
    /**
     * A debug trace setting used for registering log listener
     */
    final static TraceSetting debugLog =
        new TraceSetting("cip.dir","debug","Directory","");
    /**
     * The listener for changes of the debugging level
     */
    static LevelListener logListener = new DirectoryLogListener();

    /**
     * Do not allow the creation of 
     * objects from the outside.
     */
    private DirectoryLog() {
    }
    /**
     * Signal log level listeners
     */
    static {
    	// Runs once on class load, after the static fields above are set, since static
    	// initializers run in textual order.
    	coreLogger.addLevelListener(debugLog,logListener);
    }
    /**
     * Tells whether a log level is enabled or not.
     * @param level the tested log level
     * @return true if the level is enabled
     */
    static boolean isEnabled(LogLevel level) {
    	// A level counts as enabled when it includes debugLevel, which starts at NOTICE and can be
    	// changed through logListener.
    	return level.includes(debugLevel);
    }
}
