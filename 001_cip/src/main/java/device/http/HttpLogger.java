/*
 * Holds the package's shared log level and logging services. At class load it registers with the
 * trace service, so level changes reach logLevel through HttpLogLevelListener. isLoggable is the
 * gate that the package's log calls check first.
 */
package device.http;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Holds the logging services and the current log level of the Http package.
 */
class HttpLogger
{
    static LogLevel logLevel = LogLevel.NOTICE;
    static final ServiceLocator httpLoggerHandle = SystemManager.getService(TraceListener.class);
    static final TraceListener httpLogger = (TraceListener) httpLoggerHandle.getInterface(TraceListener.class);
    static final ServiceLocator clientLoggerHandle = SystemManager.getService(LogService.class);
    static final LogService clientLogger = (LogService)clientLoggerHandle.getInterface(LogService.class);

    /**
     * Takes the current text of logLevel as the initial setting, so logLevel must stay declared
     * above this field, because static fields initialise in textual order.
     */
    static final TraceSetting logSettings =
        new TraceSetting("cip.http", "debug", "Http", "", logLevel.toString());
    static LevelListener logDelegate = new HttpLogLevelListener();

    static {
        httpLogger.addLevelListener(logSettings, logDelegate);
    }

    private HttpLogger() {
    }

    static boolean isLoggable(LogLevel level) {
        return(level.includes(logLevel));
    }

}
