package cip.logger;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Implementations are reached through a queued proxy built from this factory.
 */
public interface LogService extends Service {
    MessageFamily factory = new LoggerFactory();

    public abstract void logInfo(String className, String methodName,
            String message);

    public abstract void logWarning(String className, String methodName,
            String message);

    public abstract void logDebug(String className, String methodName,
            String message);

    public abstract void logError(String className, String methodName,
            String message);

    public abstract void logTrace(String className, String methodName,
            String message);

    public abstract void logFatal(String className, String methodName,
            String message);

    public abstract void logNotice(String className, String methodName,
            String message);

    /**
     * Logs a throwable as its own record, separately from the leveled methods.
     */
    public abstract void logException(Throwable throwable);

    public abstract void log(LogLevel loglevel, String className, String methodName,
            String message, String context);
}
