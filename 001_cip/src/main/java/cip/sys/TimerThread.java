package cip.sys;

/**
 * Thread that fires due timers from the shared timer queue. It sleeps until the earliest timer is
 * due or until wakeUp() is called.
 */
final class TimerThread extends SystemThread {
	
	private boolean signalled = false;
	boolean sleeping = false;	
	long elapsedTime = 0;
	long sleepStartMillis;
	long waitMillis;
	
	final TimerManager timerManager;
	
	TimerThread(TimerManager manager, SystemModule module) {	
		super(module, "TIMER MANAGER THREAD");
		timerManager = manager;
	}
	
	protected void runLoop() {		
		setPriority(Thread.MAX_PRIORITY);	
		
		// Zero makes sleepFor() wait until woken
		long wakeupMillis = 0;
		
		while(true) {
			
			// Wait until the next timer is due or wakeUp() is called
			sleepFor(wakeupMillis);
			
			// Stop once shutDown() has been called
			if(!this.isRunning())
				break;
			
			// Reset the wakeup time; sleepFor(0) waits until woken.
			wakeupMillis = 0;
				
			// Fire any and all expired timers; if one was fired,
			// set this to true so we loop back around again to ensure
			// all have been handled, as well as update the wakeupMillis.			
			boolean didFireTimer;
			do {
				SystemTimer timer = null;
				didFireTimer = false;
				// The queue is guarded by the monitor of timerManager.timerThread, so queue access
				// here must use that same lock.
				synchronized(timerManager.timerThread) {
					if((timer = (SystemTimer) timerManager.timerQueue.peek()) != null) {
						wakeupMillis = timer.getRemainingTime();
						if(wakeupMillis <= 0) {
							didFireTimer = true;
							wakeupMillis = 0;
							// A timer is removed before it fires, so each timer fires at most once
							// per pass.
							timerManager.timerQueue.remove();
						}
						else if(wakeupMillis < 10) {
							// Wait at least 10ms for timers that are nearly due
							wakeupMillis = 10;
						}
					}	
				}
				// Call this outside of the synchronized block
				if(didFireTimer)
					timer.fire();
			}
			while(didFireTimer);			
		}
	}

	protected void onShutdown() {
		wakeUp();
	}
	
	/**
	 * A wakeUp() that arrives while the thread is not waiting sets signalled, and the next call
	 * then returns at once instead of missing it. An interrupt returns without clearing the flag.
	 */
	private synchronized void sleepFor(long timeout) {
		if(!signalled) {
			try {
				sleepStartMillis = System.currentTimeMillis();	
				waitMillis = timeout;
				sleeping = true;	
				wait(timeout);
				// waitMillis holds either the requested timeout or, after wakeUp(), the manager's
				// offset. It is added to elapsedTime.
				elapsedTime += waitMillis;
				sleeping = false;			
			} catch(InterruptedException e) {
				return;
			}
		}
		signalled = false;
	}
	
	final synchronized void wakeUp() {
		signalled = true; 
		waitMillis = timerManager.getOffsetMillis();	
		notify();
	}
}
