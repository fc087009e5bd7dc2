package cip.pool;

/**
 * Node in a circular doubly linked list. The node made by the public constructor links to itself
 * and acts as a sentinel.
 */
final class ListNode {
    ListNode previous, next;
    Object value;
    final CallHandleArrayList list;

    ListNode(CallHandleArrayList list) {
        this(list, null);
        previous = next = this;
    }

    private ListNode(CallHandleArrayList list, Object value) {
        this.list = list;
        this.value = value;
    }

    /**
     * Inserts the given node after the node to which this
     * method is applied.
     *
     * @param node the node to insert. Must not already be part of a list
     */
    final void insertAfter(ListNode node) {
        // Links the neighbours in this order before changing next, so the old next is still
        // reachable.
        next.previous = node;
        node.next = next;
        node.previous = this;
        next = node;
        // Every insert and unlink changes the owning list's size.
        list.size++;
    }

    /**
     * Inserts the given node before the node to which this
     * method is applied.
     *
     * @param node the node to insert. Must not already be part of a list
     */
    final void insertBefore(ListNode node) {
        previous.next = node;
        node.next = this;
        node.previous = previous;
        previous = node;
        list.size++;
    }

    /**
     * Removes this node from the list.
     */
    final void unlink() {
        next.previous = previous;
        previous.next = next;
        previous = null;
        next = null;
        // The node's links are cleared, so calling unlink twice throws NullPointerException.
        list.size--;
    }

    /**
     * Clears the node's links and value; the list reference is kept.
     */
    final void clear() {
        previous = null;
        next = null;
        value = null;
    }
}
