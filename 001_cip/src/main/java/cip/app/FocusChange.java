package cip.app;

import cip.pool.Condition;

/**
 * A queued focus change (old focus, new focus, policy), used internally by ApplicationManager
 */
class FocusChange  
{
  /** The environment losing the focus */
  private ApplicationEnvironment oldFocus;

  /** The environment gaining the focus */
  private ApplicationEnvironment newFocus;

  /** The focus policy */
  private int policy;

  /** The wait group */
  private Condition group;
  
  /** The manager instance */
  final ApplicationManager manager;
  
  
  /**
   * Constructor
   */
  FocusChange ( ApplicationManager manager,
             ApplicationEnvironment oldFocus, 
	           ApplicationEnvironment newFocus,
	           int policy )
  {
    // The manager is fixed for the life of the change, while the wait group below can be replaced.
    this.manager = manager;
    // No wait group exists until createGroup is called; getGroup returns null before that.
    this.group = null;
    // The two environments and the policy are set only here; nothing in this class changes them
    // afterwards.
    this.oldFocus = oldFocus;
    this.newFocus = newFocus;
    this.policy = policy;
  }
  
  /**
   * Get the environment losing the focus
   * @return the old focus
   */
  final ApplicationEnvironment getOldFocus ()
  {
    return oldFocus;
  }

  /**
   * Get the environment gaining the focus
   * @return the new focus
   */
  final ApplicationEnvironment getNewFocus ()
  {
    return newFocus;
  }

  /**
   * Get the focus policy
   * @return the policy
   */
  final int getPolicy ()
  {
    return policy;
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
    // The same object is returned until createGroup runs again, so waiters and signallers share
    // one condition.
    return group;
  }
}
