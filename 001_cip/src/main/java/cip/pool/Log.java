/*
 * Holds static logging state for the package: the current level, two service locators and the
 * services resolved from them. isLoggable answers false until ensureServices reports ready.
 * ensureServices does this in steps: a call that finds a locator missing fetches both locators,
 * and a call that finds a service missing resolves both services, and each of these calls returns
 * false. Only a call that finds all four set returns true.
 */
package cip.pool;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

class Log {
    // Constructors.
    private Log() {
    }

    // Fields.
    static LogLevel level = LogLevel.NOTICE;
    /**
     * This locator is fetched for TraceListener, and traceServiceRef below is fetched for
     * LogService.
     */
    static ServiceLocator logServiceRef = SystemManager.getService( TraceListener.class );
    static TraceListener logService;
    static ServiceLocator traceServiceRef = SystemManager.getService( LogService.class );
    static LogService traceService;
    /**
     * Static fields initialise in order, so level is already NOTICE here and supplies the
     * setting's initial level string.
     */
    final static TraceSetting logger = new TraceSetting( "cip.util", "debug", "Util", "", level.toString() );
    static LevelListener listener = new LevelChangeHandler();

    static boolean ensureServices() {
        if ((logServiceRef         == null) || 
            (traceServiceRef       == null)) {

            logServiceRef = SystemManager.getService( TraceListener.class );
            traceServiceRef = SystemManager.getService( LogService.class );

            //at this point, we know we not fully ensured, we should retry
            return false;
        }

        if (logService   == null ||
            traceService == null) {
            logService      = (TraceListener) logServiceRef.getInterface( TraceListener.class );
            traceService    = (LogService) traceServiceRef.getInterface( LogService.class );

            if (logService != null) {
                // Registers the handler so that later level changes for this setting update
                // Log.level.
                logService.addLevelListener( logger, listener );
            }
            // services were just fetched; report not ready on this call
            return false;
        }

        return true;
    }

    static boolean isLoggable(LogLevel level) {
        if (ensureServices()) {
            // The parameter shadows the static field, so Log.level names the current threshold
            // held by this class.
            return level.includes(Log.level);
        }

        return false;
    }
}
