package cip.sys;

import cip.logger.LogLevel;
import cip.pool.CallHandleArrayList;
import cip.pool.CallHandleList;
import cip.pool.ResultHandle;
import cip.props.LongProperty;
import cip.props.PropertyException;

/**
 * Orders timers by fire time and runs them on one TimerThread; the time shift setting is published
 * as a property.
 */
public final class TimerManager extends SystemModule {

	/**
	 * Holds the scheduled timers, kept in ascending order by their fire
	 * times.
	 */
	CallHandleList timerQueue;

   /**
    * Iterator over the timer queue, used to insert a timer at its position.
    */
   private ResultHandle activeQueue;

	/**
	 * The thread that fires the timers.
	 */
	TimerThread timerThread;

	private LongProperty timeShiftProperty = new LongProperty(0L);

	@Override
	protected boolean onPreload() {
		if (!super.onPreload())
		{
		  return false;
		}

		timerQueue = new CallHandleArrayList();
		activeQueue = timerQueue.iterator();

		/**
		 * We start the timercontroller.
		 */
		timerThread = new TimerThread(this, this);

		// The manager is published before its thread starts, so the thread can reach it through
		// SystemManager.
		SystemManager.setTimerManager(this);

		timerThread.start();
		return true;
	}

	@Override
	protected boolean onLoad() {
		try {
			SystemManager.getPropertyManager().addProperty(
					timeShiftProperty, "device.settings.config.timeshift");
		} catch (PropertyException e) {
			if (SystemLog.isLoggable(LogLevel.DEBUG)) {
				SystemLog.debugLogger.debug(getClass().getName(), "?", e.toString());
			}
		}
		return true;
	}

	@Override
	protected void onUnload() {
		// The thread is stopped before the queue is cleared, so it does not fire timers from a
		// queue being emptied.
		timerThread.shutDown();
		timerQueue.clear();

		SystemManager.setTimerManager((TimerManager) null);
		super.onUnload();
	}

	/**
	 * Schedules or re-schedules a SystemTimer in the queue. The queue is
	 * changed under the timer thread's lock and the thread is woken if the
	 * head of the queue changed.
	 */
	void scheduleTimer(SystemTimer timer) {
		synchronized (timerThread) {
			// A thread that is not waiting yet, but has already read the old head, gets the
			// wake-up as the signalled flag, so its next sleep returns at once.
			if (insertTimer(timer)) {
				timerThread.wakeUp();
			}
		}
	}

	/**
	 * Inserts the supplied timer into the queue according to its fire time.
	 * 
	 * @return <tt>true</tt> if the timer became the head of the queue (or was
	 *         appended after a full scan), <tt>false</tt> otherwise.
	 */
	private boolean insertTimer(SystemTimer timer) {
		boolean rescheduleController = true;
		SystemTimer currentFirst = (SystemTimer) timerQueue.peekFirst();
		if (currentFirst != null) {
			final long newFTime = timer.getFireTime();
			if (newFTime < currentFirst.getFireTime()) {
				timerQueue.addFirst(timer);
			}
			else {
				final SystemTimer queueLast = (SystemTimer) timerQueue
						.peekLast();
				// A timer equal to the last fire time goes after it, so timers with the same time
				// fire in the order they were scheduled.
				if (newFTime >= queueLast.getFireTime()) {
					// fires after all queued timers
					timerQueue.add(timer);
					// Appending at the end leaves the head unchanged, so the sleeping thread need
					// not be woken.
					return false;
				}
				else {
					// search the first timer that fires later, skipping the head
               activeQueue.reset();
               // The head is skipped because it is already known to fire no later than the new
               // timer.
               activeQueue.next();
               while (activeQueue.hasNext())
					{
						SystemTimer t = (SystemTimer) activeQueue.next();
						if (newFTime < t.getFireTime()) {
							activeQueue.offer(timer);
							rescheduleController = false;
							break;
						}
					}
					// This fallback after a full scan also returns true and wakes the thread,
					// although the head did not change.
					if (rescheduleController) {
						timerQueue.add(timer);
					}

				}
			}
		}
		else {
			timerQueue.addFirst(timer);
		}

		return rescheduleController;
	}

	void cancelTimer(SystemTimer timer) {
		if (timerThread.sleeping) {
			synchronized (timerThread) {
				if (removeTimer(timer)) {
					if (timerThread.sleeping) {
						/**
						 * The removed timer was the head of the queue the
						 * sleeping thread waits for.
						 */
						timerThread.wakeUp();
					}
				}
			}
		}
		else
		{
		  synchronized (timerThread) {
		    removeTimer(timer);
		  }
		}
	}

	/**
	 * Removes the supplied timer from the queue.
	 * 
	 * @return <tt>true</tt> if the timer was the head of the queue,
	 *         <tt>false</tt> otherwise.
	 */
	private boolean removeTimer(SystemTimer timer) {
		boolean rescheduleController = false;
		// Removing the head returns true because the sleeping thread is waiting for that timer.
		if (timer.equals((SystemTimer) timerQueue.peekFirst())) {
			timerQueue.removeFirst();

			rescheduleController = true;
		}
		else {

			timerQueue.remove(timer);
		}
		return rescheduleController;
	}

	/**
	 * Returns the elapsed time as tracked by the timer thread, plus the time
	 * spent in its current sleep if it is sleeping.
	 */
	long getElapsedTime() {
		long externallyRetrievedElapsedTime;

		if (timerThread.sleeping) {
			synchronized (timerThread) {
				if (timerThread.sleeping) {
					externallyRetrievedElapsedTime = timerThread.elapsedTime
							+ getOffsetMillis();
				}
				else {
					externallyRetrievedElapsedTime = timerThread.elapsedTime;
				}
			}
		}
		else {
			externallyRetrievedElapsedTime = timerThread.elapsedTime;
		}
		return externallyRetrievedElapsedTime;
	}

	/**
	 * @return the time passed since the timer thread went to sleep, or 0 if
	 *         that value is negative or exceeds the wait time by more than
	 *         3000 ms.
	 */
	final long getOffsetMillis() {
		long timeOfCall = System.currentTimeMillis();
		long timeOBot = timeOfCall - timerThread.sleepStartMillis;
		// A clock set back, or a gap more than 3000 ms beyond the wait, gives 0; for example with
		// a 5000 ms wait, 9000 ms counts as 0 but 7000 ms counts.
		if (timeOBot < 0 || timeOBot > timerThread.waitMillis + 3000) {
			timeOBot = 0;
		}
		return timeOBot;
	}

	// End class TimerManager
}
