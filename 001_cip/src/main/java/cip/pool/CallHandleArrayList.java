package cip.pool;

import java.util.NoSuchElementException;

/**
 * Doubly linked list of ListNodes around a sentinel; add appends, addFirst prepends. The
 * ResultHandle from iterator() is a cursor that can be reset, removes the current object and
 * offers new objects in front of it.
 */
public class CallHandleArrayList implements CallHandleList {

    /** Kept by ListNode on every insert and unlink. */
    int size;

    /**
     * Sentinel of the circular list: head.next is the first node, head.previous the last, and
     * every walk stops on reaching head again.
     */
    private final ListNode head = new ListNode(this);

    private ListNode node(Object value) {
        ListNode n = new ListNode(this);
        n.value = value;
        return n;
    }

    private ListNode find(Object value) {
        for (ListNode n = head.next; n != head; n = n.next) {
            // Matches by equals, with null matching only null, so null values can be stored and
            // found.
            if (value == null ? n.value == null : value.equals(n.value)) {
                return n;
            }
        }
        return null;
    }

    private ListNode nodeAt(int index) {
        // Walks from the front, so access is linear; index == size is rejected here, and insert
        // handles it itself.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        ListNode n = head.next;
        for (int i = 0; i < index; i++) {
            n = n.next;
        }
        return n;
    }

    public void add(Object value) {
        head.insertBefore(node(value));
    }

    public void addFirst(Object value) {
        head.insertAfter(node(value));
    }

    public void remove(Object value) {
        // Removes only the first equal object; nothing happens when none is found.
        ListNode n = find(value);
        if (n != null) {
            n.unlink();
            n.clear();
        }
    }

    public void insert(int idx, Object value) {
        // idx == size appends, since nodeAt accepts only existing positions; an index above size
        // throws IndexOutOfBoundsException.
        if (idx == size) {
            add(value);
        } else {
            nodeAt(idx).insertBefore(node(value));
        }
    }

    public Object peekFirst() {
        return size == 0 ? null : head.next.value;
    }

    public Object peek() {
        return peekFirst();
    }

    public Object peekLast() {
        return size == 0 ? null : head.previous.value;
    }

    public Object pollFirst() {
        // Like peekFirst, gives null on an empty list where removeFirst would throw, so a stored
        // null cannot be told from emptiness.
        return size == 0 ? null : removeFirst();
    }

    public Object removeFirst() {
        if (size == 0) {
            throw new NoSuchElementException();
        }
        ListNode n = head.next;
        Object value = n.value;
        n.unlink();
        n.clear();
        return value;
    }

    public Object remove() {
        return removeFirst();
    }

    public Object get(int index) {
        return nodeAt(index).value;
    }

    public int indexOf(Object value) {
        int i = 0;
        for (ListNode n = head.next; n != head; n = n.next, i++) {
            if (value == null ? n.value == null : value.equals(n.value)) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(Object value) {
        return find(value) != null;
    }

    public void clear() {
        while (size > 0) {
            removeFirst();
        }
    }

    public ResultHandle iterator() {
        return new Cursor();
    }

    public void reset() {
        clear();
    }

    public ValueHolder getSlot() {
        return iterator();
    }

    public int size() {
        return size;
    }

    public Object[] drainAll() {
        // Sized before draining; each removeFirst lowers size, so the loop is bounded by the array
        // length, not size.
        Object[] all = new Object[size];
        for (int i = 0; i < all.length; i++) {
            all[i] = removeFirst();
        }
        return all;
    }

    /** Cursor over the list; the current object is the one last returned by next. */
    private final class Cursor implements ResultHandle {
        private ListNode current;
        private ListNode following = head.next;

        public boolean hasNext() {
            return following != head;
        }

        public Object next() {
            if (following == head) {
                throw new NoSuchElementException();
            }
            current = following;
            following = following.next;
            return current.value;
        }

        public void reset() {
            current = null;
            following = head.next;
        }

        public void remove() {
            if (current == null) {
                throw new IllegalStateException();
            }
            // following already points past current, so unlinking current does not disturb the
            // rest of the walk.
            current.unlink();
            current.clear();
            current = null;
        }

        /** Inserts in front of the current object, or at the cursor when there is none. */
        public void offer(Object obj) {
            (current != null ? current : following).insertBefore(node(obj));
        }

        public boolean isFinished() {
            return !hasNext();
        }

        public Object getResult() {
            return current == null ? null : current.value;
        }

        public int getCount() {
            return size;
        }

        public void setResult(Object value) {
            if (current == null) {
                throw new IllegalStateException();
            }
            current.value = value;
        }

        /** A list is complete, so there is nothing to wait for. */
        public void waitForResult() {
        }

        /** Read as a value holder the cursor gives each object once: hasValue is hasNext. */
        public boolean hasValue() {
            return hasNext();
        }

        /** Same as next. */
        public Object getValue() {
            return next();
        }

        public void clearValue() {
            // Throws IllegalStateException unless getValue was called since the last removal.
            remove();
        }
    }
}
