package cip.sys;

import cip.io.ThreadContext;
import cip.logger.LogLevel;
import cip.util.ExceptionReporter;
import cip.util.OneShotFlag;

/**
 * This is the base class for all system threads.
 */


public abstract class ModuleThread extends Thread {

  private final static String DEFAULT_NAME = "SystemThread";

  private static int nextThreadId;
  private static Object nextThreadIdLock = new Object();

  private final Module module;
  private final String name;
  private final int threadId;

  private final OneShotFlag shutDownToken = new OneShotFlag();

  private final static int INITIALIZING = 0;
  private final static int RUNNING = 1;
  private final static int NOT_RUNNING = 2;

  private volatile int state = INITIALIZING;

  private ThreadListener listener;

  private void logMessage(final String message) {
    if (Log.isEnabled(LogLevel.DEBUG)) {
      Log.logger.debug("(" + name + ")", "?", message);
    }
  }

  /**
   * Creates a new System thread bound to the specified module. <p>
   *
   * @param module     The module to which this thread is bound. Without a module the thread group is made a daemon group.
   * @param threadName The name of the thread.
   */
  public ModuleThread(Module module, String threadName) {
    // Each thread gets its own thread group, named like the thread.
    super(new ModuleThreadGroup(threadName == null ? DEFAULT_NAME : threadName), threadName == null ? DEFAULT_NAME : threadName);
    this.module = module;

    if (this.module == null) {
      getThreadGroup().setDaemon(true);
    }
    synchronized (nextThreadIdLock) {
      // The ids are unique and increase, even when threads are created at the same time.
      threadId = nextThreadId++;
    }

    name = (threadName == null ? DEFAULT_NAME : threadName) + "(" + threadId + ")[" + super.toString() + "]";
  }

  public final boolean isRunning() {
    return state == RUNNING;
  }

  /**
   * Do not call this method directly.  This is the entry point for the thread.
   */
  public final void run() {
    try {

      if (module != null) {
        module.addThread(this);
      }

      logMessage("initializing -- " + name);

      if (canRun()) {
        try {
          boolean validState = false;

          // Checked under the lock, so a shutDown before run starts stops execute2 from ever being
          // called.
          synchronized (this) {
            if (state == INITIALIZING) {
              state = RUNNING;
              validState = true;
            } else {
              logMessage("already shut down; not going to run");
            }
          }

          if (validState) {
            ThreadContext.setThreadName(name);
            execute2();
          }
        } catch (final Throwable th) {
          if (Log.isEnabled(LogLevel.WARN)) {
            Log.logger.warn("(" + name + ")", "?", th + " CAUGHT");
            Log.logger.error(th);
          }
          ExceptionReporter.report(th, toString());
        } finally {
          onExit();
        }
      }
    } finally {
      // Marks the thread NOT_RUNNING only if shutDown has not already claimed the token, so the
      // two never overlap.
      if (shutDownToken.trySet()) {
        state = NOT_RUNNING;
      }
      if (module != null) {
        module.removeThread(this);
      }
    }

    logMessage(name + " -- exiting");
  }

  /**
   * Shuts down the system thread and, unless called from this thread, waits for it to finish.
   */
  public final void shutDown() {
    logMessage(name + "shutdown()");

    // The one-shot token means only the first caller carries out the shutdown.
    if (shutDownToken.trySet()) {
      boolean firstShutDown = false;
      synchronized (this) {
        if (state == RUNNING) {
          state = NOT_RUNNING;
          firstShutDown = true;
        } else if (state == INITIALIZING) {
          state = NOT_RUNNING;
        }
      }

      if (firstShutDown) {
        synchronized (this) {
          if (listener != null) {
            listener.threadShuttingDown();
          }
        }
        cleanup();

        // Joining itself would never return, so a thread shutting itself down does not wait.
        if (Thread.currentThread() != this) {
          try {
            this.join();
          } catch (InterruptedException myex) {
            logMessage(myex.toString());
          }
        }
      }
    }
  }

  public String toString() {
    return name;
  }

  void setListener(ThreadListener listener) {
    synchronized (this) {
      this.listener = listener;
    }
  }

  /**
   * This is to be overridden if the specific check as to whether the thread can run is needed
   */
  protected boolean canRun() {
    return true;
  }

  /**
   * This is the main entry point for the thread. Subclass implementations always <b>must</b> contain a loop that continues until <code>isRunning()</code> returns <code>false</code>.
   */
  protected abstract void execute2();

  /**
   * Called after the thread's main work has ended. Does nothing unless overridden.
   */
  protected void onExit() {
  }

  /**
   * Called during shutdown before waiting for the thread, e.g. to wake it up so that it can exit.
   */
  protected abstract void cleanup();
}
