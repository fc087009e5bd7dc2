/*
 * Runs at top priority, firing each due timer from the manager's schedule and sleeping until the
 * next is due or until woken.
 */
package cip.sys;

final class TimerThread extends ModuleThread {

  private boolean wakeupPending = false;
  boolean sleeping = false;

  long elapsed = 0;
  long startTime;
  long timeout;

  final TimerManager manager;

  TimerThread(TimerManager _manager, Module module) {
    super(module, "TIMER MANAGER THREAD");
    manager = _manager;
  }

  @Override
  protected void execute2() {
    setPriority(Thread.MAX_PRIORITY);

    long nextEventTime = 0L;

    for (; ; ) {

      sleepFor(nextEventTime);

      // If we've been shutdown, just exit
      if (!isRunning()) {
        break;
      }

      boolean timerExecuted;
      nextEventTime = 0L;

      do {
        SysTimer timer;
        timerExecuted = false;
        long timeUntilNextEvent;
        // The schedule is read under the thread's lock, the same lock that schedule and cancel use.
        synchronized (manager.timerThread) {
          timer = (SysTimer) manager.eventSchedule.getFirst();
          if (timer != null) {
            timeUntilNextEvent = timer.getTimeRemaining();
            if (timeUntilNextEvent <= 0) {
              manager.eventSchedule.removeFirst();
              timerExecuted = true;
            } else {
              // A timer 3 ms away still sleeps 10 ms; 0 means waiting until woken.
              nextEventTime = timeUntilNextEvent >= 10 ? timeUntilNextEvent : 10;
            }
          }
        }

        if (timerExecuted) {
          // Fired outside the lock, after removal from the schedule.
          timer.fire();
        }
      }
      while (timerExecuted);
    }
  }

  @Override
  protected void cleanup() {
    wakeUp();
  }

  // Waits for the given time (0 waits until woken up) unless a wakeup is already pending
  private synchronized void sleepFor(final long timeout) {
    if (!wakeupPending) {
      try {
        startTime = System.currentTimeMillis();
        this.timeout = timeout;
        sleeping = true;
        wait(timeout);
        // A timed-out wait adds the full timeout; after wakeUp, timeout holds the measured time
        // slept, so elapsed tracks real sleep.
        elapsed += this.timeout;
        sleeping = false;
      } catch (InterruptedException ex) {
        return;
      }
    }
    wakeupPending = false;
  }

  final synchronized void wakeUp() {
    wakeupPending = true;
    // Set before notify so sleepFor adds the time actually slept, not the requested timeout.
    timeout = manager.getElapsedTime();
    notify();
  }
}
