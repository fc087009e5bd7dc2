/*
 * Application that raises itself a short delay after loading. finishLoad attaches a timer sink to
 * its queue and starts a timer, timerFired calls raise, and notifyUnloaded cancels the timer
 * before the base class unloads.
 */
package cip.app;

import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

abstract class TimedApplication extends Application implements TimerListener {
 static int timerIndex = 0;
 /**
  * Each instance takes the next delay; after the last entry the index wraps round to the first.
  */
 static long[] timerDelays = {3000, 5000, 7000, 11000, 13000, 17000, 19000, 23000};

 TimedApplication() {
 }

 @Override
 protected boolean finishLoad() {
  long timerDelay;
  synchronized (timerDelays) {
   // Instances share this counter, guarded by the array's lock; the ninth instance gets index 8 %
   // 8 = 0, which is a 3000 ms delay.
   timerDelay = timerDelays[timerIndex++ % timerDelays.length];
  }
  TimerEventSource inputContainer =(TimerEventSource)getQueueManager().attachDevice(new TimerDispatcher(this), TimerListener.timerFamily);
  applicationTimer = new SystemTimer(inputContainer, timerDelay, "TestApp");
  return true;
 }

 @Override
 protected void notifyUnloaded() {
  applicationTimer.cancel();
  super.notifyUnloaded();
 }

 @Override
 public void timerFired(SystemTimer nowTime) {
  raise();
 }
 @Override
 public void timerCanceled(SystemTimer source) {
 }

 @Override
 protected Object getFocusToken() { return null; }
 @Override
 public int getDisplayId() {return -1;}
 SystemTimer applicationTimer;
}
