/*
 * Implements LogService on top of a TraceWriter. Each enabled call builds a LogRecord and hands it
 * to the writer, whose TraceFormatter turns it into text. onPreload must succeed first, since it
 * creates the writer and the proxied LogService that getInterface returns, and it registers this
 * module under LogService. globalLevel is a static shared with TraceManagerService, which reads it
 * when settings are loaded or registered and sets it from the StartUp line.
 */
package cip.logger;

import cip.sys.Service;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;
import cip.sys.SystemModule;

public class TraceService extends SystemModule implements LogService,
        ServiceLocator {

    private LogService loggerService;

    /**
     * Set to DEBUG here and never reassigned in this class, so isEnabled gives the same answer on
     * every call.
     */
    private LogLevel level = LogLevel.DEBUG;

    public static LogLevel globalLevel;

    private TraceWriter dispatcher;

    static {
        globalLevel = LogLevel.NOTICE;
    }

    /**
     * LogService requests get the queued proxy, so callers reach log through the queue manager
     * rather than directly. Any other type falls back to SystemModule.
     */
    @Override
    public Service getInterface(Class type) {
        Service service = null;
        if (type.equals(LogService.class))
            service = loggerService;
        else
            service = super.getInterface(type);
        return service;
    }

    @Override
    protected boolean onPreload() {
        boolean bool = super.onPreload();
        if (bool) {
            dispatcher = new TraceWriter(new TraceFormatter());
            loggerService = (LogService) (getQueueManager().createProxy(
                    new LoggerMessageDispatcher(this), LogService.factory));
            SystemManager.registerService(LogService.class, this);
        }
        return bool;
    }

    @Override
    protected boolean onLoad() {
        return true;
    }

    @Override
    protected void onUnload() {
        SystemManager.unregisterService(LogService.class);
        super.onUnload();
    }

    @Override
    public void logInfo(String className, String methodName, String message) {
        log(LogLevel.DEBUG, className, methodName, message, null);
    }

    @Override
    public void logWarning(String className, String methodName, String message) {
        log(LogLevel.INFO, className, methodName, message, null);
    }

    @Override
    public void logDebug(String className, String methodName, String message) {
        log(LogLevel.NOTICE, className, methodName, message, null);
    }

    @Override
    public void logError(String className, String methodName, String message) {
        log(LogLevel.WARN, className, methodName, message, null);
    }

    @Override
    public void logTrace(String className, String methodName, String message) {
        log(LogLevel.ERROR, className, methodName, message, null);
    }

    @Override
    public void logFatal(String className, String methodName, String message) {
        log(LogLevel.CRIT, className, methodName, message, null);
    }

    @Override
    public void logNotice(String className, String methodName, String message) {
        log(LogLevel.EMERG, className, methodName, message, null);
    }

    /**
     * Only affects settings that TraceManagerService registers afterwards; existing settings keep
     * their category.
     */
    public static void setLevel(LogLevel newLevel) {
        globalLevel = newLevel;
    }

    boolean isEnabled() {
        if (level.includes(LogLevel.OFF))
            return false;
        return true;
    }

    /**
     * The level and context go into the record unchanged. Whether a record is written depends only
     * on isEnabled, not on the record's level.
     */
    @Override
    public void log(LogLevel recordLevel, String className, String methodName,
            String message, String context) {
        LogRecord record = null;
        if (isEnabled()) {
            record = new LogRecord(recordLevel, context, className,
                    methodName, message);
            dispatcher.write(record);
            record = null;
        }
    }

    @Override
    public void logException(Throwable throwable) {
        LogRecord record = null;
        if (isEnabled()) {
            record = new LogRecord(throwable);
            dispatcher.write(record);
            record = null;
        }
    }

    /**
     * Package access lets TraceManagerService.saveConfig flush pending records.
     */
    TraceWriter getDispatcher() {
        return dispatcher;
    }
}
