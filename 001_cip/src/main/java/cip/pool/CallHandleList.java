package cip.pool;

/**
 * An ObjectList that is also used as a double-ended queue.
 */
public interface CallHandleList extends ObjectList {

    /** Adds at the front. */
    void addFirst(Object value);

    /** Removes and returns the first object; throws NoSuchElementException when empty. */
    Object remove();
}
