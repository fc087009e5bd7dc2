/*
 * Keeps the call-control configuration package's log level in a static field and, on first use of
 * the class, registers a LoggerConfigurator with the trace service for the cip.config setting;
 * isLoggable compares a requested level against that field.
 */
package cip.config;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Logging of the call-control configuration package; registered once, when the class is first
 * used, and kept up to date by LoggerConfigurator.
 */
class ConfigLog
{
    static LogLevel logLevel = LogLevel.NOTICE;

    static final ServiceLocator systemHandle = SystemManager.getService( TraceListener.class );
    static final TraceListener systemLogger = (TraceListener) systemHandle.getInterface( TraceListener.class );

    static final ServiceLocator loggerHandle = SystemManager.getService( LogService.class );
    static final LogService logger = (LogService) loggerHandle.getInterface( LogService.class );

    static final TraceSetting configLogger = new TraceSetting( "cip.config", "debug", "CcmConfig", "", logLevel.toString() );

    /**
     * Registered once by the static block below, so assigning a different listener to this field
     * later does not change the registration.
     */
    static LevelListener logSink = new LoggerConfigurator();

    /**
     * Runs after the field initializers above in textual order, so systemLogger, configLogger and
     * logSink all exist when this runs.
     */
    static
    {
        systemLogger.addLevelListener( configLogger, logSink );
    }

    private ConfigLog()
    {
    }

    /**
     * The decision rests entirely on LogLevel.includes, called with the current logLevel.
     */
    static boolean isLoggable( LogLevel level )
    {
        return level.includes( logLevel );
    }
}
