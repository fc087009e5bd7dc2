package cip.sys;

/**
 * Unloadable of one module: unloads it.
 */
public final class UnloadAdapter implements Unloadable {

	private final SystemModule module;

	public UnloadAdapter(SystemModule module) {
		this.module = module;
	}

	public void unload() {
		// Runs on the calling thread; through UnloadDispatcher that is the module's queue thread.
		module.unload();
	}
}
