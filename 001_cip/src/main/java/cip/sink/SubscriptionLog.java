package cip.sink;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
Package private class that holds common logging parameters for all classes in this package.
*/
class SubscriptionLog
{
    // Store the current logLevel here for all classes in this package
    static LogLevel logLevel = LogLevel.NOTICE;

    // Service used to set the level listener
    static final ServiceLocator loggerSpiHandle = SystemManager.getService(TraceListener.class);
    final static TraceListener loggerService = (TraceListener) loggerSpiHandle.getInterface(TraceListener.class);

    // Service used for logging
    static final ServiceLocator loggerFactoryHandle = SystemManager.getService(LogService.class);
    final static LogService logger = (LogService) loggerFactoryHandle.getInterface(LogService.class);

    // Convience constants for logging description, category, and controlling metric.
    final static TraceSetting snfLogDescriptor = new TraceSetting("cip.snf", "debug",
      "SubscriptionFramework", "", logLevel.toString());
    /**
     * Made here but attached by SubscriptionManager.onLoad, and removed again in onUnload.
     */
    static LevelListener snfLogListener = new LogConfigListener();

    // This is here to discourage the creation of instances
    private SubscriptionLog()
    {
    }

    static boolean isLoggable(LogLevel testLevel)
    {
	return testLevel.includes(logLevel);
    }
}
