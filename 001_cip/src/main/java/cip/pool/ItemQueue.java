/*
 * Exposes an ObjectList as an observable value, starting with a new CallHandleArrayList.
 * enqueueObject appends to the current list and enqueue replaces the whole list, and both then
 * call markChanged. dequeue and getStore return the current list without removing anything, so
 * items stay until enqueue installs another list.
 */
package cip.pool;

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
        setValue(list);
        markChanged();
    }

    public ObjectList dequeue() {
        return (ObjectList)getValue();
    }
    public ObjectList getStore() {
        return (ObjectList)getValue();
    }

    /** Other names the screens use for the store and for enqueueObject. */
    public ObjectList getItems() { return getStore(); }
    /**
     * Each alias here returns the very same list object as getStore, so a change made through one
     * is seen through all.
     */
    public ObjectList getElements() { return getStore(); }
    public ObjectList getEntries() { return getStore(); }
    public ObjectList getHeader() { return getStore(); }
    public ObjectList elements() { return getStore(); }
    public Cache getCache() { return getStore(); }
    public void add(Object o) { enqueueObject(o); }
    public void addElement(Object o) { enqueueObject(o); }
}
