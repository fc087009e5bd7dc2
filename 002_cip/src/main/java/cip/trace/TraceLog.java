package cip.trace;

import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Internal log access for the trace package.
 */
class TraceLog
{
    /**
     * Written by LevelListener whenever LogServices reports a change; read by isEnabled.
     */
    static LogLevel traceLevel = LogLevel.DEFAULT;

    // fetch the log services
    static final ServiceLocator logClassHandle = SystemManager.getService( TraceListener.class );
    /**
     * Filled in during class initialisation; the providers must already be registered with
     * SystemManager before this class is first used.
     */
    static final TraceListener traceLoggerService = (TraceListener) logClassHandle
            .getInterface( TraceListener.class );

    // fetch the logger
    static final ServiceLocator loggerHandle = SystemManager
            .getService( LogService.class );
    static final LogService logger = (LogService) loggerHandle
            .getInterface( LogService.class );

    // define the logger configuration of the trace package
    static final TraceSetting traceLoggerConfig = new TraceSetting(
            "cip.trace", "debug",
            "Trace", "",
            traceLevel.toString()
    );

    // define the listener that gets kept up to date with the log level by 
    // the log services
    static cip.logger.LevelListener traceListener = new LevelListener();
    
    // register this configuration
    static
    {
        // Registration happens once, when the class is first used, after the config and listener
        // above are built.
        traceLoggerService.register( traceLoggerConfig, traceListener );
    }

    private TraceLog()
    {
        // hidden so no instantiations
    }

    /** returns true when the specified 'level' is enabled */
    static boolean isEnabled( LogLevel level )
    {
        // Checks the requested level against the current traceLevel.
        return level.isEnabledFor( traceLevel );
    }

}
