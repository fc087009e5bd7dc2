/*
 * Keeps the line call agents' current log level in a static field and registers a listener with
 * the trace service so the level can change at run time; callers ask isEnabled before logging.
 */
package cip.callagent;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Logging of the line call agents; registered once, when the class is first used.
 */
class CallAgentLog
{
    /**
     * Starts at NOTICE, which is also the initial level handed to moduleLogger; the listener
     * overwrites it on each reported change.
     */
    static LogLevel level = LogLevel.NOTICE;

    static final ServiceLocator systemHandle = SystemManager.getService( TraceListener.class );
    static final TraceListener systemLogger = (TraceListener) systemHandle.getInterface( TraceListener.class );

    static final ServiceLocator loggerHandle = SystemManager.getService( LogService.class );
    static final LogService LOGGER = (LogService) loggerHandle.getInterface( LogService.class );

    static final TraceSetting moduleLogger = new TraceSetting( "cip.callagent", "debug", "LineCallAgent", "", level.toString() );

    static final LevelListener listener = new LevelListener()
    {
        public void levelChanged( LogLevel newLevel )
        {
            level = newLevel;
        }
    };

    /**
     * Static initializers run in textual order, so systemLogger, moduleLogger and listener are
     * already set when this registration runs.
     */
    static
    {
        systemLogger.addLevelListener( moduleLogger, listener );
    }

    private CallAgentLog()
    {
    }

    static boolean isEnabled( LogLevel aLevel )
    {
        return aLevel.includes( level );
    }
}
