package cip.sys;

/**
 * The thread that SystemManager.main starts: loads the system (SystemManager.initialize), then
 * waits for a state request and unloads the system for it: 1 upgrade, 2 restart, 5 startup error,
 * 6 shutdown. Not a daemon, so the process lives until the unload has made its native call.
 */
final class StartupModuleLoader extends Thread {

	StartupModuleLoader() {
		super("StartupModuleLoader");
	}

	public void run() {
		try {
			SystemManager.initialize();
		} catch (Throwable t) {
			// a failure before the state property exists cannot go through the state machine
			SystemManager.logError("startup failed: " + t);
			// Returns before the state loop, so no unload runs.
			ProcessLifecycle.reportStartupError();
			return;
		}
		// The notifier may wake for states that need no unload. Those go to default and wait
		// again; only states 1, 2, 5 and 6 end the thread.
		while (true) {
			SystemManager.stateNotifier.await();
			switch (SystemManager.getSystemState()) {
				case 1:
					SystemManager.unloadOnUpgrade();
					return;
				case 2:
					SystemManager.unloadOnRestart();
					return;
				case 5:
					SystemManager.unloadOnStartupError();
					return;
				case 6:
					SystemManager.unloadOnShutdown();
					return;
				default:
					break;
			}
		}
	}
}
