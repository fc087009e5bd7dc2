package cip.comp;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Holds the trace level and logging services of the component module. A
 * LevelListener is registered with the TraceSetting to follow its level changes.
 */
class ComponentTrace{

    /**
     * The shared threshold level for this module, NOTICE until a LevelListener changes it.
     */
    static LogLevel level = LogLevel.NOTICE;
    static final ServiceLocator traceListenerLocator = SystemManager.getService(cip.logger.TraceListener.class);
    static final TraceListener traceListener = (TraceListener)traceListenerLocator.getInterface(TraceListener.class);
    static final ServiceLocator logServiceLocator = SystemManager.getService(cip.logger.LogService.class);
    static final LogService logService = (LogService) logServiceLocator.getInterface(LogService.class);

    static final TraceSetting traceSetting = new TraceSetting("cip.comp", "debug", "Component", "");
    static LevelListener levelListener = new LogBinder();

    // Static block for registering listener with the setting
    static {
        // Runs after the static fields above, so traceSetting and levelListener already exist when
        // registered.
        traceListener.addLevelListener(traceSetting, levelListener);
    }

    // A private constructor so that objects of this class cannot be
    // created outside of this class
    private ComponentTrace(){}

    /**
     * Tests whether the given level includes the current module level.
     */
    static boolean isLoggable (LogLevel level){
        return (level.includes(ComponentTrace.level));
    }
}
