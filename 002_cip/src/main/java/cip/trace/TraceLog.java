package cip.trace;

import cip.logger.LogLevel;
import cip.logger.LogLevelListener;
import cip.logger.LogServices;
import cip.logger.LoggerConfig;
import cip.sys.InterfaceProvider;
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
    static final InterfaceProvider logClassHandle = SystemManager.getProvider( LogServices.class );
    /**
     * Filled in during class initialisation; the providers must already be registered with
     * SystemManager before this class is first used.
     */
    static final LogServices traceLoggerService = (LogServices) logClassHandle
            .getInterface( LogServices.class );

    // fetch the logger
    static final InterfaceProvider loggerHandle = SystemManager
            .getProvider( cip.logger.Logger.class );
    static final cip.logger.Logger logger = (cip.logger.Logger) loggerHandle
            .getInterface( cip.logger.Logger.class );

    // define the logger configuration of the trace package
    static final LoggerConfig traceLoggerConfig = new LoggerConfig(
            "cip.trace", "debug",
            "Trace", "",
            traceLevel.toString()
    );

    // define the listener that gets kept up to date with the log level by 
    // the log services
    static LogLevelListener traceListener = new LevelListener();
    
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
