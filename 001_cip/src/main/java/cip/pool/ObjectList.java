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


 }
