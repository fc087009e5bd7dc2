/*
 * Holds logging settings for this package in static fields that the class initializer sets once.
 * The level threshold starts at NOTICE and the trace setting uses the CallUI tag. isLevelEnabled
 * checks a level against that threshold, while isTagEnabled accepts every tag.
 */
package cip.callui;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

public class CallUiLog
{

    private CallUiLog()
    {
    }

    public static boolean isTagEnabled(String tag)
    {
        return true;
    }

    public static boolean isLevelEnabled(LogLevel level)
    {
        // Asks the given level whether it includes the current threshold; a null level throws
        // NullPointerException.
        return level.includes(logLevel);
    }

    /**
     * Not final, so code in this package can change the threshold at run time.
     */
    static LogLevel logLevel;
    static final ServiceLocator loggerHolder;
    public static final LogService logger;
    static final ServiceLocator logServiceHolder;
    static final TraceListener logService;
    static final TraceSetting logTag;
    static LevelListener logSink;

    static 
    {
        logLevel = LogLevel.NOTICE;
        // Each holder is fetched before its interface is taken from it; if no service is
        // registered, a null holder fails the initializer.
        logServiceHolder = SystemManager.getService(cip.logger.TraceListener.class);
        logService = (TraceListener)logServiceHolder.getInterface(cip.logger.TraceListener.class);
        loggerHolder = SystemManager.getService(cip.logger.LogService.class);
        logger = (LogService)loggerHolder.getInterface(cip.logger.LogService.class);
        logTag = new TraceSetting("cip.callui", "debug", "CallUI", "");
        logSink = new LoggerBinding();
    }
}
