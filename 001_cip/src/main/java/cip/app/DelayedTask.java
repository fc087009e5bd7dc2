/*
 * Ties a NamedValue to a timer for a PromptManager. Construction stores this object as the value,
 * timerFired removes it from the owner under the owner's slots lock, and cancel stops any running
 * timer and clears the value.
 */
package cip.app;

import cip.sys.SystemTimer;
import cip.sys.TimerListener;

final class DelayedTask implements TimerListener {
 final NamedValue task;
 SystemTimer taskTimer;
 final PromptManager owner;

 DelayedTask(PromptManager owner, NamedValue task) {
  this.owner = owner;
  this.task = task;
  task.setValue(this);

 }

 @Override
 public void timerFired(SystemTimer source) {
  synchronized(owner.slots) {
   owner.remove(this);
  }
 }

 @Override
 public void timerCanceled(SystemTimer timer) {
 }

 void cancel() {
  if(null != taskTimer && taskTimer.isRunning()){
   taskTimer.cancel();
   taskTimer = null;
  }
  task.setValue(null);
 }
}
