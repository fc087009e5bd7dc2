/*
 * Allocates a ring array of the given capacity, with head, tail and size all starting at zero.
 */
package cip.pool;

public class CircularBuffer {
    private Object[] buffer;
    private int head;
    private int tail;
    private int size;
    private int capacity;

    public CircularBuffer(int capacity) {
      this.capacity = capacity;
      buffer = new Object[capacity];
      head = 0;
      tail = 0;
      size = 0;
    }

}
