/*
 * Keeps a millisecond timestamp that markActive refreshes from the system clock, and an idle flag
 * that resetIdle clears.
 */
package device.http;

public class ActivityTimer {
  private long lastActiveTime;
  private boolean idle;

  protected void resetIdle() {
    idle = false;
  }

  protected void markActive() {
    lastActiveTime = System.currentTimeMillis();
  }

}
