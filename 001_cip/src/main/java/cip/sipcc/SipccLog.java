/*
 * Holds the log level and logging services shared by the sipcc package. When the class is first
 * used, the static initializer registers SipCcLogListener for the cip.sipcc trace setting.
 * isLoggable checks a requested level against the stored logLevel.
 */
package cip.sipcc;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

class SipccLog
{
    /**
     * Starts at NOTICE until something assigns it, and isLoggable reads it on every call.
     */
    static LogLevel logLevel = LogLevel.NOTICE;

    static final ServiceLocator loggerSpiHandle =
	SystemManager.getService(TraceListener.class);
    final static TraceListener loggerService = 
	(TraceListener)loggerSpiHandle.getInterface(TraceListener.class);

    static final ServiceLocator loggerFactoryHandle =
	SystemManager.getService(LogService.class);
    final static LogService logger = 
	(LogService)loggerFactoryHandle.getInterface(LogService.class);
   
// Convience constants for logging description, category, and controlling metric.
    final static TraceSetting sipccLogDescriptor =
	new TraceSetting("cip.sipcc", "debug", "SIPCC", "");
    static LevelListener sipccLogListener;

    /**
     * Runs after the fields above, because static initializers run in textual order and
     * loggerService must already be set.
     */
    static
    {
	sipccLogListener = new SipCcLogListener();
	loggerService.addLevelListener(sipccLogDescriptor,sipccLogListener);
    }

// This is here to discourage the creation of instances
    private SipccLog()
    {
    }

    static boolean isLoggable(LogLevel testLevel)
    {
	return testLevel.includes(logLevel);
    }
}
