/*
 * Builds lists by hand and checks their order through toArray, peek and poll, including the empty
 * case. A second test walks a cursor the way timer insertion does, with offer and remove, then
 * counts entries with values().
 */
package cip.pool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The list the timer queue and the call pools rest on. */
public class CallHandleArrayListTest {

    @Test
    public void dequeOrder() {
        CallHandleList q = new CallHandleArrayList();
        // An empty list returns null here rather than throwing, and pollFirst at the end does the
        // same.
        assertNull(q.peekFirst());
        q.add("b");
        q.addFirst("a");
        q.add("c");
        // insert puts an element at the index given, pushing the rest back. The list [a,b,c]
        // becomes [a,b,c,d], then insert(1, x) gives [a,x,b,c,d].
        q.insert(3, "d");
        q.insert(1, "x");
        assertArrayEquals(new Object[] {"a", "x", "b", "c", "d"}, q.toArray());
        assertEquals("a", q.peekFirst());
        assertEquals("d", q.peekLast());
        q.remove("x");
        assertEquals("a", q.removeFirst());
        // After removing x, a and b, the list is [c,d], so d is at index 1.
        assertEquals("b", q.pollFirst());
        assertEquals(2, q.size());
        assertEquals(1, q.indexOf("d"));
        q.clear();
        assertEquals(0, q.size());
        assertNull(q.pollFirst());
    }

    /** As TimerManager.insertTimer: skip the head, offer in front of the first later entry. */
    @Test
    public void cursorOffersBeforeTheCurrentObject() {
        CallHandleList q = new CallHandleArrayList();
        q.add(Integer.valueOf(10));
        q.add(Integer.valueOf(20));
        q.add(Integer.valueOf(30));
        ResultHandle cursor = q.iterator();
        cursor.reset();
        // The first next passes over the head, 10, without comparing it.
        cursor.next();
        while (cursor.hasNext()) {
            if (((Integer) cursor.next()).intValue() > 25) {
                // offer puts 25 in front of 30, the element the last next returned.
                cursor.offer(Integer.valueOf(25));
                break;
            }
        }
        assertArrayEquals(new Object[] {10, 20, 25, 30}, q.toArray());

        cursor.reset();
        cursor.next();
        // remove drops the element the last next returned, here the head 10.
        cursor.remove();
        assertEquals(3, q.size());
        assertEquals(20, q.peekFirst());

        ValueHolder each = q.values();
        int n = 0;
        while (each.hasValue()) {
            each.getValue();
            n++;
        }
        assertEquals(3, n);
        // The holder is used up after three values and keeps reporting no more.
        assertFalse(each.hasValue());
    }
}
