package cip.pool;

public class UniqueId extends Named {

  private int id;
  private static int nextId = 0;

  /**
   Assign the next num and inc by one.
   */
  public UniqueId ()
   {
   synchronized (UniqueId.class)
    {
    // The increment happens under the class lock so concurrent constructors never receive the same
    // id; ids start at 1.
    id = ++nextId;
    }
   }

  /**
   * Assigns the given id without touching the counter, so it may duplicate an automatic id.
   */
  public UniqueId (int id)
   {
   this.id = id;
   }

  public int getId () { return id; }
  public String toString ()
   {
   return String.valueOf (id);
   }

}
