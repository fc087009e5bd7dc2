package cip.sys;

import cip.logger.LevelListener;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;

/**
 * For tests outside cip.sys: starts a timer manager and one module with its queue thread, as the
 * system manager does at start, and stops them again; registers a quiet trace control.
 */
public final class TestModules {

	private static TimerManager timers;

	private TestModules() {
	}

	/** Starts the timer manager and returns a started module. */
	public static SystemModule start() {
		// One timer manager at a time: a second start replaces the field, and stop shuts down only
		// the last one's thread.
		timers = new TimerManager();
		timers.preload(0, "timermgr", "Timer Manager");
		SystemModule module = new SystemModule() { };
		module.preload(1, "test", "Test");
		return module;
	}

	/** Registers a trace control that keeps no trace settings, as the classes under test look it up. */
	public static void quietTrace() {
		// The listeners and settings are dropped, so trace levels never change in the classes
		// under test.
		SystemManager.registerService(TraceListener.class, c -> new TraceListener() {
			public void addLevelListener(TraceSetting s, LevelListener l) { }
			public void removeLevelListener(TraceSetting s, LevelListener l) { }
			public void removeDebugSetting(TraceSetting s) { }
			public void removeShowSetting(TraceSetting s) { }
		});
	}

	public static void stop(SystemModule module) {
		// The module's queue is cleared before the timer thread is shut down. start must have run
		// first, or timers is null.
		module.getQueueManager().clear();
		timers.timerThread.shutDown();
	}
}
