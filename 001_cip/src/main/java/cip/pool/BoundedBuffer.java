package cip.pool;

/**
 * Ring buffer that grows in place of blocking. The owner thread never waits; other putters wait at
 * maxCapacity before the limit is raised.
 */
public final class BoundedBuffer {
    // Fields.
    private String name;
    private int    growthIncrement;
    private int    capacity;
    private int    maxCapacity;
    private boolean closed          = false;
    private Object[] items;
    private int takeIndex       = 0;
    private int putIndex        = 0;
    private Object lock = new Object();
    private int count           = 0;
    private int peakCount       = 0;
    private int waitSamples     = 0;
    private long averageWait     = 0;
    private long totalWait       = 0;
    private boolean waiting     = false;
    private int waitingPutters  = 0;
    private static final long measurementOverhead;
    private boolean measureWaits = false;
    private Thread owner;

    static {
        // Estimate the overhead of a timing measurement from two successive clock reads.
        long systemTime = System.currentTimeMillis();
        // Two successive clock reads usually differ by zero, so this is often zero; it is
        // subtracted from each measured wait.
        long overhead = 2 * (System.currentTimeMillis() - systemTime);
        measurementOverhead = overhead < 0 ? 0 : overhead;
    }

    /**
     * Creates a Bounded Buffer.
     *
     * @param name The name of the buffer.
     * @param growthIncrement The capacity increment, which is also the initial capacity.
     * @param maxCapacity The capacity up to which the buffer grows before putters wait.
     * @param owner The thread whose puts never wait.
     */
    public BoundedBuffer(String name, int growthIncrement, int maxCapacity, Thread owner) {

        this.owner = owner;
        this.name = name;
        this.growthIncrement = growthIncrement;
        this.maxCapacity = maxCapacity;
        capacity = this.growthIncrement;
        items = new Object[capacity];
    }

    /**
     * Determine if the buffer is full.
     *
     * @return True if the buffer is full.
     */
    public boolean isFull() {
        return count == items.length;
    }

    /**
     * Increments the queue index w/ wrap-around.
     *
     * @param i The index to increment.
     * @return The incremented index value.
     */
    private int nextIndex(int i) {
        // Wraps to zero at items.length; for example, with length 4, index 3 goes to 0.
        return (i + 1) % items.length;
    }

    /**
     * Puts an object into the buffer, growing the buffer or waiting when it is full.
     *
     * @param o The object to be put in the buffer.
     */
    private void doPut(Object o) throws InterruptedException {

        synchronized(lock) {

            boolean timeoutExpired = false; // Set once a wait has lasted about two seconds.
            // The owner thread skips the wait branch and grows the buffer straight away.
            boolean isOwner = Thread.currentThread().equals(owner);

            while(isFull()) {

                // At the limit: other threads wait up to two seconds for a taker before the buffer grows past it.
                if (capacity >= maxCapacity && !isOwner && (!timeoutExpired)) {

                    waitingPutters++;
                    long begin = System.currentTimeMillis();

                    // Also woken by doTake when a full buffer loses an item, or by close.
                    lock.wait(2000);

                    // A wait of more than 1900 ms counts as a timeout; an earlier wakeup goes
                    // around the loop and may wait again.
                    if (System.currentTimeMillis() > begin + 1900) {
                        timeoutExpired = true;
                    }
                    waitingPutters--;

                } else {

                    if (capacity < maxCapacity) {
                        // Doubles up to the limit; for example, 8 with limit 20 becomes 16, then
                        // 20.
                        capacity = (capacity*2 < maxCapacity)? (capacity*2) : maxCapacity;
                    }
                    else if ((isOwner) || (timeoutExpired)) {
                        // Raises the limit itself, so the buffer has no fixed upper bound.
                        maxCapacity += growthIncrement;
                        capacity = maxCapacity;
                    }
                    if (capacity == maxCapacity) {
                    }
                    // Copy the ring contents into the new array, oldest first.
                    Object[] newItems = new Object[capacity];
                    // The buffer is full here, so takeIndex equals putIndex and the wrapped copy
                    // below is the one that runs.
                    if (takeIndex < putIndex) {
                        System.arraycopy(items, takeIndex, newItems, 0, count);
                    }
                    else {
                        int firstPartLen = items.length - takeIndex;
                        System.arraycopy(items, takeIndex, newItems, 0, firstPartLen);
                        int secondPartLen = putIndex;
                        System.arraycopy(items, 0, newItems, firstPartLen, secondPartLen);
                    }
                    items = newItems;
                    takeIndex = 0;
                    // After the copy the items sit at 0..count-1, so the next put goes at count.
                    putIndex = count;
                }
            }
            // We now have enough space to put.
            items[putIndex] = o;
            putIndex = nextIndex(putIndex);
            if (++count > peakCount) {
                peakCount = count;
            }
            // Wakes a taker blocked in takeWithTimeout or takeAllWithTimeout.
            if(waiting) {
                lock.notify();
            }
        }
    }

    /**
     * Helper method to remove an object from the buffer.
     *
     * @return null If the buffer is empty.
     */
    private Object doTake() {

        Object retItem = null;
        synchronized (lock) {
            boolean doNotify = false;
            if (count != 0) {
                // Wake waiting putters when taking from a full buffer.
                if ((waitingPutters > 0) && (count == items.length))
                    doNotify = true;
                retItem = items[takeIndex];
                items[takeIndex] = null; // free for GC
                takeIndex = nextIndex(takeIndex);
                count--;
            }
            if (doNotify) {
                lock.notifyAll();
            }
        }
        return retItem;
    }

    /**
     * Helper method to clear the buffer and remove all objects contained.
     *
     * @return null If the buffer is empty.
     */
    private Object[] drain() {
        Object[] retItems = null;
        synchronized (lock)  {
            if (count != 0) {
                retItems = new Object[count];
                int i = takeIndex;
                for (int j = 0; j < count; j++) {
                    retItems[j] = items[i];
                    items[i] = null; // free for GC
                    i = nextIndex(i);
                }
                count = 0;
                // With the buffer empty, resetting both indexes to zero keeps the ring consistent.
                putIndex = 0;
                takeIndex = 0;
            }
        }
        return retItems;
    }

    /**
     * Close the buffer. Prevents new entries and wakes waiters with interrupt.
     */
    public void close() {
        // Checked first without the lock, then again under it, so notifyAll runs at most once.
        if (!closed) {
            synchronized (lock)  {
                if (!closed) {
                    closed = true;
                    lock.notifyAll();
                }
            }
        }
    }

    public final boolean isClosed() {
        return closed;
    }

    /**
     * Same as close.
     */
    public void shutdown() {
        close();
    }

    /**
     * Removes all objects from the buffer.
     */
    public void clear() {
        drain();
    }

    /**
     * Puts object into buffer and returns. If buffer is full, grows it or waits for space.
     *
     * @param o The object to be put in the buffer.
     */
    public void put(Object o) throws InterruptedException {

        if (o == null) {
            throw new IllegalArgumentException();
        }
        if (isClosed()) {
            // A closed buffer signals shutdown with InterruptedException, not
            // IllegalStateException.
            throw new InterruptedException();
        }
        doPut(o);
    }

    /**
     * Gets an item from this buffer. Waits forever (unless interrupted) on empty buffer.
     */
    public Object take() throws InterruptedException {
        return takeWithTimeout(-1);
    }

    /**
     * Takes an item of the buffer. While the buffer is empty, waits in steps of the given timeout
     * until an item arrives or the buffer is closed.
     *
     * return The item taken.
     */
    public Object takeWithTimeout(long timeout) throws InterruptedException {

        if (isClosed()) {
            throw new InterruptedException();
        }

        Object o;
        boolean waitsMeasured = false;
        long before = System.currentTimeMillis();
        synchronized (lock) {
            try {
                waiting = true;
                while(true) {
                    o = doTake();
                    if (o != null) {
                        waiting = false;
                        waitsMeasured = true;
                        break;
                    } else if (timeout == -1) {
                        // A timeout of -1 means wait with no limit; any other value is passed to
                        // Object.wait, where zero also waits with no limit.
                        lock.wait(); // wait forever
                    } else {
                        lock.wait(timeout);
                    }
                    // Closing while waiting makes the taker throw, even if the buffer holds items.
                    if (isClosed()) {
                        waiting = false;
                        throw new InterruptedException();
                    }
                }
            } finally {
                if (measureWaits && waitsMeasured) {
                    long now = System.currentTimeMillis();
                    // Includes the time spent waiting for the lock and for items.
                    totalWait = totalWait + (now - before - measurementOverhead);
                    waitSamples++;
                    averageWait = totalWait / waitSamples;
                }
            }
        }
        return o;
    }

    /**
     * Gets all items from this buffer. Waits forever (unless interrupted) on empty buffer.
     */
    public Object[] takeAll() throws InterruptedException {
        return takeAllWithTimeout(-1);
    }

    /**
     * Takes all items of the buffer. While the buffer is empty, waits in steps of the given timeout
     * until items arrive or the buffer is closed.
     *
     * return The list of objects taken from the buffer.
     */
    public Object[] takeAllWithTimeout(long timeout) throws InterruptedException {

        if (isClosed()) {
            throw new InterruptedException();
        }

        boolean waitsMeasured = false;
        int itemsCounted = 0;
        Object[] items;
        long before = System.currentTimeMillis();
        
        synchronized(lock) {
            try {
                waiting = true;

                // Drains once before the loop; the loop's first pass then drains again when the
                // buffer was empty.
                items = drain();
                if (items != null) {
                    waiting = false;
                    itemsCounted = items.length;
                    waitsMeasured = true;
                    return items;
                }
                while(true) {
                    items = drain();
                    if (items != null) {
                        waiting = false;
                        itemsCounted = items.length;
                        waitsMeasured = true;
                        return items;
                    } else if (timeout == -1) {
                        lock.wait();//wait forever
                    } else {
                        lock.wait(timeout);
                    }
                    if (isClosed()) {
                        waiting = false;
                        throw new InterruptedException();
                    }
                }
            } finally {
                if (measureWaits && waitsMeasured) {
                    long now = System.currentTimeMillis();
                    totalWait = totalWait + (now - before - measurementOverhead);
                    // Counts each item as a sample, so the average is time per item, not per call.
                    waitSamples = waitSamples + itemsCounted;
                    averageWait = totalWait / waitSamples;
                }
            }
        }
    }
}
