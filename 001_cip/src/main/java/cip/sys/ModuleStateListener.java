package cip.sys;

/**
 * Told of each state change of a module: handleAdd PRELOADING, handleRemove LOADING, handleStart
 * LOADED, handleStop UNLOADING, handleUnload UNLOADED.
 */
public interface ModuleStateListener extends Service {
	/**
	 * Each method receives the module whose state changed. The state each one reports is listed
	 * above; its name does not imply it.
	 */
	public void handleAdd(SystemModule module);
	public void handleRemove(SystemModule module);
	public void handleStart(SystemModule module);
	public void handleStop(SystemModule module);
	public void handleUnload(SystemModule module);
}
