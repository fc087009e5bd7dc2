/*
 * Keeps the agent's logging state in static fields set up when the class loads: the current level,
 * the trace and log services looked up through SystemManager, and the module's trace setting.
 * isLoggable tests a message level against the shared level.
 */
package callagent;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Logging of the call agent; CallAgent registers moduleLogger when it loads and LoggerBinder keeps
 * level up to date.
 */
class CallAgentLog {
  static LogLevel level = LogLevel.NOTICE;

  static final ServiceLocator systemHandle = SystemManager.getService(TraceListener.class);
  static final TraceListener systemLogger = (TraceListener) systemHandle.getInterface(TraceListener.class);

  static final ServiceLocator loggerHandle = SystemManager.getService(LogService.class);
  static final LogService logger = (LogService) loggerHandle.getInterface(LogService.class);

  /**
   * This must stay below the level field, because static fields start in the order they are
   * written. The setting takes the level's text at class load, not later changes.
   */
  static final TraceSetting moduleLogger = new TraceSetting("callagent", "debug", "CallAgent", "", level.toString());

  static LevelListener formatter = new LoggerBinder();

  private CallAgentLog() {
  }

  static boolean isLoggable(LogLevel aLevel) {
    return aLevel.includes(level);
  }
}
