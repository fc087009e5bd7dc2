package cip.g3.userio;

import cip.logger.LevelListener;
import cip.logger.LogLevel;
import cip.logger.LogService;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

/**
 * Container for the package log.
 */
class UserIoLog
{




	/**
	 * Default level for the logger.
	 */
	static LogLevel level = LogLevel.NOTICE;


	/**
	 * Service handle of the trace listener.
	 */
	static final ServiceLocator logHandle = SystemManager.getService(TraceListener.class);
	/**
	 * The logger shared by the package.
	 */
	static final TraceListener logger = (TraceListener)logHandle.getInterface(TraceListener.class);

	/**
	 * Second service handle; all warning and info output in this package goes through logger2.
	 */
	static final ServiceLocator logHandle2 = SystemManager.getService(LogService.class);
	/**
	 * The logger shared by the package.
	 */
	static final LogService logger2 = (LogService)logHandle2.getInterface(LogService.class);


	/**
	 * The trace entry for the package.
	 */
	static final TraceSetting logEntry = new TraceSetting("cip.g3.userio","debug",
	    "UserIO", "",level.toString());



	/**
	 * The log level change handler.
	 */
	static LevelListener logHandler = new LoggerBinding();

	/**
	 * Make constructor private
	 */
	private UserIoLog()
	{
		/*- This is a container class, of no interest to any developer. */
	}



	/**
	 * Test if the level is in range for reporting,
	 *
	 * @param logLevel the logLevel to test
	 *
	 * @return boolean true if the range of the logLevel is in range for reporting.
	 */
	static boolean isEnabled(final LogLevel logLevel)
	{

		// Compares the asked level with the package level; the package level starts at NOTICE and
		// is mutable, so the result can change at runtime.
		return logLevel.includes(level);
	}



}
