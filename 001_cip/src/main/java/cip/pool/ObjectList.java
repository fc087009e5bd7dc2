package cip.pool;

/**
 <P>
   ObjectLists allow arbitrary Objects to be accumulated in any order
   and provide iterator() to return
   a ResultHandle over them.
 </p>
  */
public interface ObjectList extends Cache
 {
/**
 Queue-style add to end:
 */
  public void add (Object value);
/**
 Remove an object from the list.
 */
  public void remove (Object value);
/**
 Insert object at the given index.
 */
  public void insert (int idx, Object value);
/**
 Return the first Object and leave it on the list:
 */
  public Object peekFirst ();
/**
 Remove and return the first Object.
 */
  public Object pollFirst ();

/**
 Return object at an index that starts at front.
 */
  public Object get (int index);

  /**
   * Returns the position counted from the front, as used by get and insert.
   */
  public int indexOf (Object value);
/**
 Return a result handle over the objects.
 */
  public ResultHandle iterator ();
/**
 Return true if this object is in list.
 */
  public boolean contains (Object value);
/**
 Remove all objects.
 */
  public void clear ();

/**
 Return the first Object and leave it on the list, null when empty.
 */
  public Object peek ();

/**
 Return the last Object and leave it on the list, null when empty.
 */
  public Object peekLast ();

/**
 Remove and return the first Object; NoSuchElementException when empty.
 */
  public Object removeFirst ();

/**
 Other names the screens and pools use for the members above.
 */
  default void addElement (Object value) { add (value); }
  default Object getElement (int index) { return get (index); }
  default Object last () { return peekLast (); }
  default void clearElements () { clear (); }
  default void clearAll () { clear (); }
  default ResultHandle values () { return iterator (); }
  default ResultHandle valueIterator () { return iterator (); }
  default ResultHandle itemIterator () { return iterator (); }
  default ResultHandle cursor () { return iterator (); }
  default ResultHandle getElements () { return iterator (); }

/**
 Return the objects in order, leaving them on the list.
 */
  default Object[] toArray ()
   {
   Object[] all = new Object[size ()];
   ResultHandle each = iterator ();
   for (int i = 0; i < all.length; i++)
     all[i] = each.next ();
   return all;
   }


 }
