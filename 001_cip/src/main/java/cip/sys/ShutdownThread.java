package cip.sys;

/**
 * Watchdog of an unload: if the system has not unloaded (unloadGate) within the timeout, it makes
 * the process lifecycle call of the requested state itself.
 */
final class ShutdownThread extends Thread {

	/** How long the unload may take, in ms. */
	private static final long UNLOAD_TIMEOUT = 30000L;

	private final int state;

	ShutdownThread(int state) {
		super("ShutdownThread");
		this.state = state;
		// As a daemon it does not keep the process alive once the unload has finished.
		setDaemon(true);
	}

	public void run() {
		// False means the gate did not open within the 30 s.
		if (!SystemManager.unloadGate.await(UNLOAD_TIMEOUT)) {
			SystemManager.logError("unload timed out, state " + state);
			SystemManager.dispatchStateHook(state);
		}
	}
}
