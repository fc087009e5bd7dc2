/*
 * Base for module threads with a guarded start and stop. run registers with the owning module,
 * moves INITIALIZING to RUNNING and calls runLoop, then runs onExit and unregisters. shutDown
 * moves the state to NOT_RUNNING, stops any stopper, calls onShutdown and waits for the thread to
 * end. runLoop can poll isRunning to see that a shutdown has happened.
 */
package cip.sys;

import cip.io.NetUtil;
import cip.logger.LogLevel;
import cip.pool.Signal;
import cip.pool.ThrowableHandler;

public abstract class SystemThread extends Thread {
	
	private static final String DEFAULT_NAME = "SystemThread";
		
	private static int nextThreadId;
	private static Object nextThreadIdLock = new Object();
	
	private final SystemModule module;
	private final String name;
	private final int threadId;
	private final Signal shutDownToken = new Signal();
	
	private static final int 
		INITIALIZING = 0,
		RUNNING = 1,		
		NOT_RUNNING = 2;
	private volatile int state = INITIALIZING;
		
	private ThreadStopper stopper;
	
	private void log(String txt) {
		if(SystemLog.isLoggable(LogLevel.INFO))
			SystemLog.debugLogger.info("("+name+")", "?", txt);
	}
			
	public SystemThread(SystemModule module, String name) {
		
		super(
			new SystemThreadGroup(name != null ? name : DEFAULT_NAME), 
			name != null ? name : DEFAULT_NAME);

		this.module = module;
		// Each thread gets a fresh group. Without a module, that group is marked daemon, so it is
		// destroyed once its last thread ends.
		if(this.module == null)
			getThreadGroup().setDaemon(true);
		
		synchronized(nextThreadIdLock) {
			threadId = nextThreadId++;
		}
		// Example: name Timer with id 4 gives Timer(4) followed by the Thread description taken
		// during construction; a null name uses SystemThread.
		this.name = (name != null ? name : DEFAULT_NAME) + "(" + threadId + ")[" + super.toString() + "]";
	}
		
	public final boolean isRunning() { 
		return state == RUNNING; 
	}
	
	public final void run() {		
		try {			
			if(module != null) module.threadStarted(this);
			log("initializing -- " + name);			
			if(shouldRun()) {
				try {
					boolean go = false;
					synchronized(this) {
						// If shutDown already set NOT_RUNNING, runLoop is skipped, but onExit
						// still runs in the finally.
						if(state == INITIALIZING) {					
							go = true;
							state = RUNNING;						
						}
						else
							log("already shut down; not going to run");
					}
					if(go) {
						NetUtil.setThreadName(name);
						runLoop();
					}
				}						
				catch(Throwable t) {
					if(SystemLog.isLoggable(LogLevel.NOTICE)) {
						SystemLog.debugLogger.notice(
							"("+name+")", "?", t.toString()+" CAUGHT");
						SystemLog.debugLogger.logThrowable(t);
					}
					// Anything runLoop throws is logged when NOTICE is enabled and then passed to
					// ThrowableHandler.handleFatal.
					ThrowableHandler.handleFatal(t, this.toString());			
				}
				finally {
					onExit();
				}
			}
		}
		finally {
			// shutDown and the end of run both act only when consume returns true; module
			// deregistration happens regardless.
			if(shutDownToken.consume())
				state = NOT_RUNNING;
			if(module != null) module.threadExited(this);
		}
		log(name+" -- exiting");
	}

	public final void shutDown() {
		log(name + "shutdown()");
		if(shutDownToken.consume()) {
			boolean go = false;
			synchronized(this) {
				if(state == RUNNING) {
					state = NOT_RUNNING;
					go = true;
				}
				else if(state == INITIALIZING) {
					state = NOT_RUNNING;
				}
			}
			if(go) {
				synchronized(this) {
					if(stopper != null) {						
						stopper.stop();
					}
				}
				onShutdown();
				// A thread joining itself would wait forever, so a shutDown called from inside
				// runLoop returns without waiting.
				if(Thread.currentThread() != this) {
					try {
						join();
					} catch(InterruptedException e) {
						log(e.toString());
					}
				}
			}
		}
	}
	
	public String toString() {
		return name;
	}
	
	/**
	 * React to shutdown() call, causing threads blocked in I/O calls to
	 * exit. 
	 */
	protected abstract void onShutdown();
	
	/**
	 * After running, clean up any resources used in I/O or anything else
	 * needed to disengage the thread entirely.
	 */
	protected void onExit() {		
	}
	
	void setStopper(ThreadStopper stopper) {
		synchronized(this) {
			this.stopper = stopper;						
		}		
	}
	
	/**
	 * Return false if the thread should never run.
	 */
	protected boolean shouldRun() {
		return true;
	}
		
	/**
	 * The thread's main loop, called from run().
	 */
	protected abstract void runLoop();
}
