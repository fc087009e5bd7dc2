package cip.pool;

/**
 A synchronizable object based on wait/notify.  Threads block in
 await() until signal() or interrupt() is called.
 Set the notifyOne arg to true in order to have this condition issue
 notify() instead of notifyAll(); the no-argument constructor uses
 notifyAll().  In notify() mode the signalled value is reset after
 wait() returns or times out, so a signal wakes a single receiver.
 */
public final class Condition
  {
  private boolean interrupted = false;
  private boolean signalled = false;

  private final boolean notifyOne;

  // -1 before any wait, 1 if the last wait returned signalled, else 0:
  private int lastResult = -1;

  /**
     Make a binary notifyAll() condition.
     */
  public Condition ()
    {
    this(false);
    }

  /**
     Make a condition using notify() when doNotify is true,
     else notifyAll().
     */
  public Condition (boolean doNotify)
    {
    notifyOne = doNotify;
    }

  /**
     Called when a running thread wants another thread blocked
     in await() to be woken up.
     */
  synchronized public void signal()
    {
    // A second signal before any await consumes it has no effect; signals do not accumulate.
    if (!signalled)
      {
      // next event is interpreted as a signal, not a timeout:
      signalled = true;

      if (notifyOne) notify();
      else notifyAll();
      }
    }

  /**
     Terminate any wait interval that is executing
     now or in the future (they are both treated as interrupts,
     except a signal event has priority).
     */
  public void interrupt()
    {
    synchronized (this)
        {
        // The interrupt flag is never cleared, so every later await returns at once with false
        // unless signalled.
        interrupted = true;

      if (notifyOne) notify();
      else notifyAll();
        }
    }

  public boolean await()
    {
    return await(-1);
    }

  synchronized public boolean await(long millis)
    {
    // A signal that arrived before await is seen immediately without waiting.
    boolean result = signalled;
    if (!signalled && !interrupted)
      try
      {
        if (millis == -1)
           wait();
        else
          wait(millis);
          // A timeout or spurious wakeup leaves signalled false, so the result is false in that
          // case.
          result = signalled;
      }
      catch(InterruptedException e) { result = false; }

    // In monitor mode, the signalled field is a boolean
    //   interpretation of a signal count.  Wake up only
    //   one thread and let it re-syncronize when detect
    //   signalled is true:
    if (notifyOne)
      signalled = false;

    lastResult = (result ? 1 : 0);
    return result;
    }

  /**
     Wait group name of await(millis): wait until signalled or the time is up.
     */
  public boolean schedule(long millis)
    {
    return await(millis);
    }

  /**
     Wait group name of signal(): release the thread waiting in schedule().
     */
  public void getLock()
    {
    signal();
    }

    public String toString()
      {
      return "Condition ["
        + signalled + (interrupted ? ", " : ", not ")
        + "interrupted, lastResult=" + lastResult + "]";
      }
  }
