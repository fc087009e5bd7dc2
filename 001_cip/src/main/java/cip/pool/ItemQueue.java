package cip.pool;

/**
 * Holds an ObjectList as its observable value and marks itself changed after each enqueue.
 */
public class ItemQueue extends ObservableValue {

    public ItemQueue() {
        setValue(new CallHandleArrayList());
    }

    public void enqueueObject(Object o) {
        ObjectList store = getStore();
        store.add(o);
        markChanged();
    }

    public void enqueue(ObjectList list) {
        // Replaces the whole store; items that were queued before are no longer held.
        setValue(list);
        markChanged();
    }

    public ObjectList dequeue() {
        return (ObjectList)getValue();
    }
    public ObjectList getStore() {
        return (ObjectList)peekValue();
    }
}
