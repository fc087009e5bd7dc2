/*
 * Keeps the package's current trace level and answers whether a given level is enabled against it.
 * The level starts at NOTICE and changes only when tftpListener is told of a new one.
 */
package cip.tftp;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Logging of the TFTP package (both parts); TftpService registers tftpLoggerConfig when it
 * preloads and tftpListener keeps level up to date.
 */
class TftpLog
{
    static LogLevel level = LogLevel.NOTICE;

    static final ServiceLocator tftpLoggerHandle = SystemManager.getService( TraceListener.class );
    static final TraceListener tftpLoggerService = (TraceListener) tftpLoggerHandle.getInterface( TraceListener.class );

    static final ServiceLocator loggerHandle = SystemManager.getService( LogService.class );
    static final LogService logger = (LogService) loggerHandle.getInterface( LogService.class );

    /**
     * The level string is taken from level when the class loads, so it is NOTICE; later changes to
     * level do not alter the string passed here.
     */
    static final TraceSetting tftpLoggerConfig = new TraceSetting( "cip.tftp", "debug", "Tftp", "", level.toString() );

    static LevelListener tftpListener = new LevelListener()
    {
        public void levelChanged( LogLevel newLevel )
        {
            level = newLevel;
        }
    };

    private TftpLog()
    {
    }

    static boolean isEnabled( LogLevel aLevel )
    {
        return aLevel.includes( level );
    }

    static boolean isLevelEnabled( LogLevel aLevel )
    {
        // Same test as isEnabled under a second name.
        return isEnabled( aLevel );
    }
}
