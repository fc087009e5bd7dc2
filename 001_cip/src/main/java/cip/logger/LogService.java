/*
 * Declares the logging contract used across modules: seven fixed-level methods, a general log call
 * with an explicit level and context, and exception logging. Default methods add many alias names.
 * Each alias reduces either to log with a set level and a null context, or to logException.
 * Implementers need only the abstract methods, and the factory constant supplies the message
 * family used to build proxies for the service.
 */
package cip.logger;

import cip.sys.MessageFamily;
import cip.sys.Service;

public interface LogService extends Service {
    /**
     * Shared by every implementer. TraceService passes it to createProxy when it builds its
     * proxied LogService.
     */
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

    public abstract void logException(Throwable throwable);

    /**
     * The only abstract method that takes a level. Every level-named default below ends here with
     * a null context.
     */
    public abstract void log(LogLevel loglevel, String className, String methodName,
            String message, String context);

    /*
     * The names callers use, each at the level it names.
     */
    default void debug(String c, String m, String s) { log(LogLevel.DEBUG, c, m, s, null); }
    /**
     * Aliases chain through debug, info, warn, error or critical, so changing one of those five
     * defaults changes every alias that calls it.
     */
    default void dbg(String c, String m, String s) { debug(c, m, s); }
    default void logDetail(String c, String m, String s) { debug(c, m, s); }
    default void trace(String c, String m, String s) { debug(c, m, s); }
    default void info(String c, String m, String s) { log(LogLevel.INFO, c, m, s, null); }
    default void b(String c, String m, String s) { info(c, m, s); }
    default void traceInfo(String c, String m, String s) { info(c, m, s); }
    default void write(String c, String m, String s) { info(c, m, s); }
    default void logEvent(String c, String m, String s) { info(c, m, s); }
    default void log(String c, String m, String s) { info(c, m, s); }
    default void logMessage(String c, String m, String s) { info(c, m, s); }
    default void notice(String c, String m, String s) { log(LogLevel.NOTICE, c, m, s, null); }
    default void warn(String c, String m, String s) { log(LogLevel.WARN, c, m, s, null); }
    default void warning(String c, String m, String s) { warn(c, m, s); }
    default void traceWarning(String c, String m, String s) { warn(c, m, s); }
    default void d(String c, String m, String s) { warn(c, m, s); }
    default void error(String c, String m, String s) { log(LogLevel.ERROR, c, m, s, null); }
    default void err(String c, String m, String s) { error(c, m, s); }
    default void e(String c, String m, String s) { error(c, m, s); }
    default void critical(String c, String m, String s) { log(LogLevel.CRIT, c, m, s, null); }
    default void logCritical(String c, String m, String s) { critical(c, m, s); }
    default void fatal(String c, String m, String s) { critical(c, m, s); }

    /**
     * Every Throwable overload, including the ones named debug and trace, ignores level and goes
     * straight to logException.
     */
    default void exception(Throwable t) { logException(t); }
    default void logThrowable(Throwable t) { logException(t); }
    default void debug(Throwable t) { logException(t); }
    default void trace(Throwable t) { logException(t); }
    default void traceException(Throwable t) { logException(t); }
    default void error(Throwable t) { logException(t); }
    default void log(Throwable t) { logException(t); }
}
