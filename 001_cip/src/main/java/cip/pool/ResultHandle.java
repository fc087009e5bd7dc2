package cip.pool;

 /**
  Return a result and let it get finished (completed)
  in another thread.  You can get the value via getResult ()
   */

public interface ResultHandle extends ValueHolder

 {

  public boolean isFinished ();

  public Object getResult ();

/**
 Return the number of objects in the implementation,
 for example the number of rows in a ResultSet.
 */
  public int getCount ();

  /**
   * Stores the value returned by getResult; whether it also finishes the handle depends on the
   * implementation.
   */
  public void setResult (Object value);

/**
 Insert an event value in event-driven handles.
 */
  public void offer (Object obj);

  /**
   * Blocks the caller until the result is available.
   */
  public void waitForResult ();

/**
 Return true while next () has another object to return.
 */
  public boolean hasNext ();

/**
 Same as hasNext ().
 */
  default boolean hasMore () { return hasNext (); }

/**
 Return the next object and make it the current one.
 */
  public Object next ();

/**
 Go back before the first object.
 */
  public void reset ();

/**
 Remove the current object, the one last returned by next ().
 */
  public void remove ();

 }
