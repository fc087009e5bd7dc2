/*
 * Keeps SysTimers in a list ordered by expiry time and runs a TimerThread that sleeps until the
 * first one is due. schedule and cancel edit the list under the thread's monitor and wake it only
 * when the head changes; getCurrentTime derives a clock from the thread's accumulated sleep time.
 */
package cip.sys;

import cip.logger.LogLevel;
import cip.props.LongProperty;
import cip.props.PropertyException;
import cip.util.LinkedObjectList;
import cip.util.ObjectList;
import cip.util.ObjectListCursor;

public final class TimerManager extends Module {

  ObjectList eventSchedule;
  private ObjectListCursor eventQueue;
  TimerThread timerThread;

  private LongProperty timeshiftProperty = new LongProperty(0L);


  protected boolean onPreload() {
    boolean result = super.onPreload();
    if (result) {
      eventSchedule = new LinkedObjectList();
      eventQueue = eventSchedule.cursor();
      timerThread = new TimerThread(this, this);
      SystemManager.setTimerManager(this);
      // The thread starts during preload, before onLoad, so timers can be scheduled as soon as
      // preloading succeeds.
      timerThread.start();
      result = true;
    }
    return result;
  }

  protected boolean onLoad() {
    try {
      SystemManager.getPropertyManager().addProperty(timeshiftProperty, "device.settings.config.timeshift");
    } catch (PropertyException e) {
      if (Log.isEnabled(LogLevel.ERROR)) Log.logger.error(getClass().getName(), "?", e.toString());
    }
    return true;
  }

  protected void onUnload() {
    // shutDown waits for the thread unless called from it, so the schedule is cleared only after
    // timers stop firing.
    timerThread.shutDown();
    eventSchedule.clear();
    SystemManager.setTimerManager((TimerManager) null);
    super.onUnload();
  }

  void schedule(SysTimer timer) {
    // The schedule is changed under the thread's lock, the lock the thread reads it under.
    synchronized (timerThread) {
      // Only a timer that becomes the new first entry shortens the sleep, so only then is the
      // thread woken; awake, it gets the wake-up as pending, so its next sleep returns at once.
      if (insertTimer(timer))
        timerThread.wakeUp();
    }
  }

  // Inserts the timer ordered by expiry time; returns true if it became the first one
  private boolean insertTimer(SysTimer timer) {
    // Example with expiries 100, 200, 300: 50 goes first (true); 300 or more is appended (false);
    // 250 is placed by the cursor scan (false). A timer equal to the first or last entry goes
    // after it.
    SysTimer first = (SysTimer) eventSchedule.getFirst();
    if (first != null) {
      long time = timer.getExpiryTime();
      if (time < first.getExpiryTime()) {
        eventSchedule.addFirst(timer);
      } else {
        if (time >= ((SysTimer) eventSchedule.getLast()).getExpiryTime()) {
          eventSchedule.addLast(timer);
          return false;
        }
        eventQueue.reset();
        eventQueue.next();
        for (; eventQueue.hasNext(); ) {
          if (time < ((SysTimer) eventQueue.next()).getExpiryTime()) {
            eventQueue.insert(timer);
            return false;
          }
        }
        eventSchedule.addLast(timer);
      }
    } else {
      eventSchedule.addFirst(timer);
    }
    return true;
  }

  void cancel(SysTimer timer) {
    // sleeping is read first without the lock and checked again under it, so the thread is woken
    // only if the removed timer was the head and it still sleeps.
    if (timerThread.sleeping) {
      synchronized (timerThread) {
        if (removeTimer(timer))
          if (timerThread.sleeping) {
            timerThread.wakeUp();
          }
      }
    } else {
      synchronized (timerThread) {
        removeTimer(timer);
      }
    }
  }

  private boolean removeTimer(SysTimer timer) {
    boolean removed = false;
    if (timer.equals((SysTimer) eventSchedule.getFirst())) {
      eventSchedule.removeFirst();
      removed = true;
    } else {
      eventSchedule.remove(timer);
    }
    return removed;
  }

  long getCurrentTime() {
    // While sleeping, the time since the sleep began is added to the accumulated total.
    if (timerThread.sleeping) {
      synchronized (timerThread) {
        if (timerThread.sleeping) {
          return timerThread.elapsed + getElapsedTime();
        }
        return timerThread.elapsed;
      }
    }
    return timerThread.elapsed;
  }

  final long getElapsedTime() {
    long elapsed = System.currentTimeMillis() - timerThread.startTime;
    // Example: timeout 1000, 5000 ms since the sleep began exceeds 4000, so 0 is used; a clock
    // that went backwards also gives 0.
    if (elapsed < 0 || elapsed > timerThread.timeout + 3000) {
      elapsed = 0;
    }
    return elapsed;
  }
}
