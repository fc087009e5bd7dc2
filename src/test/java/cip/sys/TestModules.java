package cip.sys;

/**
 * For tests outside cip.sys: starts a timer manager and one module with its queue thread, as the
 * system manager does at start, and stops them again.
 */
public final class TestModules {

	private static TimerManager timers;

	private TestModules() {
	}

	/** Starts the timer manager and returns a started module. */
	public static SystemModule start() {
		timers = new TimerManager();
		timers.preload(0, "timermgr", "Timer Manager");
		SystemModule module = new SystemModule() { };
		module.preload(1, "test", "Test");
		return module;
	}

	public static void stop(SystemModule module) {
		module.getQueueManager().clear();
		timers.timerThread.shutDown();
	}
}
