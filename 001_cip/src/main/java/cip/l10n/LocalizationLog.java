/*
 * Gathers the localization module's logging hooks in static fields that are resolved once, when
 * the class is first used: the trace and log services from SystemManager, a trace setting for the
 * module, and a level listener.
 */
package cip.l10n;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

class LocalizationLog {

    static LogLevel defaultLevel = LogLevel.NOTICE;

    static final ServiceLocator traceServiceHolder = SystemManager
            .getService(TraceListener.class);

    static final TraceListener traceService = (TraceListener) traceServiceHolder
            .getInterface(TraceListener.class);

    static final ServiceLocator loggerHolder = SystemManager
            .getService(LogService.class);

    static final LogService logger = (LogService) loggerHolder
            .getInterface(LogService.class);

    static final TraceSetting log = new TraceSetting(
            "cip.l10n", "debug", "Localization", "",
            defaultLevel.toString());

    static LevelListener sink = new LoggerBinder();

    private LocalizationLog() {
        // no instances.
    }

    /**
     * Tests the given level against defaultLevel. Because defaultLevel is a mutable static,
     * changing it alters every later check.
     */
    static boolean isEnabled(LogLevel level) {
        return level.includes(defaultLevel);
    }
}
