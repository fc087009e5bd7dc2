/*
 * Logs module lifecycle changes through SystemManager: the add, remove, start and stop callbacks
 * that setState sends for PRELOADING, LOADING, LOADED and UNLOADING each log that stage, and
 * handleUnload reports the unloaded module.
 */
package cip.sys;

final class ModuleStateHandler implements ModuleStateListener {

	public void handleAdd(SystemModule m) {
		SystemManager.logPreloading(m);
	}

	public void handleRemove(SystemModule m) {
		SystemManager.logLoading(m);		
	}

	public void handleStart(SystemModule m) {
		SystemManager.logLoaded(m);			
	}

	public void handleStop(SystemModule m) {
		SystemManager.logUnloading(m);
	}

	public void handleUnload(SystemModule m) {
		SystemManager.onModuleUnloaded(m);			
	}
	
}
