package cip.pool;

/**
 * A simple 1-bit flag which can be written and read safely by multiple threads.
 * <p>
 * Threads can either look at a signal from time to time and act upon
 * <tt>true</tt> values, or poll it until the <tt>Signal</tt>
 * returns <tt>true</tt>.
 * <p>
 * By design all <tt>Signal</tt>s start out as <tt>true</tt> upon
 * instantiation.
 */
public final class Signal {

    private volatile boolean raised;

    /**
     * Constructs a new <tt>Signal</tt>
     *
     */
    public Signal() {
        // Starts raised, so the first consume returns true.
        signal();
    }

    /**
     * Checks whether the given <tt>Signal</tt> has occurred.<p>
     * The <tt>Signal</tt> is consumed with this operation.
     *
     */
    public boolean consume() {
        // The read outside the lock is a quick check; the second check under the lock makes only
        // one of two racing consumers get true.
        if(raised) {
            synchronized(this) {
                if(raised) {
                    raised = false;
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Raises the given <tt>Signal</tt>.
     *
     */
    public void signal() {
        synchronized(this) {
            raised = true;
        }
    }
}
