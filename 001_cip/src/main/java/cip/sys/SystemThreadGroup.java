package cip.sys;

import cip.pool.ThrowableHandler;

/**
 * Group for a single SystemThread. Fatal uncaught errors report a startup failure instead of the
 * default handling.
 */
public class SystemThreadGroup extends ThreadGroup {

	public SystemThreadGroup(String name) {
		super("SystemThreadGroup:" + name);
	}
	
	/**
	 * Check to see if the uncaught exception is fatal and, if so,
	 * report it to the SystemManager.
	 */
	public void uncaughtException(Thread t, Throwable e) {
		if(ThrowableHandler.isFatal(e)) {
			SystemManager.onStartupFailed();
		}
		else {
			super.uncaughtException(t, e);
		}		
	}

}
