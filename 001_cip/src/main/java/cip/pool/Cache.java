package cip.pool;

/**
 * Interface for Cache management
 */
public interface Cache {

    //****************************
    // Operations
    //****************************
    void reset();

    /**
     * Returns a ValueHolder.
     */
    ValueHolder getSlot();

    int size();

    Object[] drainAll();
}
