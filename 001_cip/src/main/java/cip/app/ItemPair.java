package cip.app;

import cip.pool.Condition;

/**
 * Pair of items with an index, used internally by ApplicationManager
 */
class ItemPair  
{
  /** The first item */
  private ApplicationEnvironment first;

  /** The second item */
  private ApplicationEnvironment second;

  /** The index */
  private int index;

  /** The wait group */
  private Condition group;
  
  /** The manager instance */
  final ApplicationManager manager;
  
  
  /**
   * Constructor
   */
  ItemPair ( ApplicationManager manager,
             ApplicationEnvironment first, 
	           ApplicationEnvironment second,
	           int index )
  {
    this.manager = manager;
    // No wait group exists until createGroup is called; getGroup returns null before that.
    this.group = null;
    this.first = first;
    this.second = second;
    this.index = index;
  }
  
  /**
   * Get the first item
   * @return the first item
   */
  final ApplicationEnvironment getFirst ()
  {
    return first;
  }

  /**
   * Get the second item
   * @return the second item
   */
  final ApplicationEnvironment getSecond ()
  {
    return second;
  }

  /**
   * Get the index
   * @return the index
   */
  final int getIndex ()
  {
    return index;
  }

  /**
   * Create a wait group
   */
  final void createGroup ()
  {
    // Each call replaces any earlier group.
    group = new Condition ();
  }

  /**
   * Return the group object
   * @return group
   */
  final Condition getGroup ()
  {
    return group;
  }
}
