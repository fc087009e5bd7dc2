package callagent;

import cip.pool.Poolable;
import cip.pool.ResultHandle;

/**
 * Keeps one call at its ordered place in the agent's call list and tracks the list revision to
 * detect outside changes.
 */
final class CallInserter {

  final CallPool callList;
  private ResultHandle cursor;
  private int version;
  final Call call;

	/**
		Constructor
	 */
  CallInserter(CallPool callList, Call call) {
    this.callList = callList;
    this.version = this.callList.revision;
    this.call = call;
    
    // The call is placed on construction, so the list revision moves forward once per new
    // inserter.
    insert();
  }

  // Removes the call from the list and inserts it again at its ordered position.
  private void insert() {
    this.cursor = this.callList.activeCalls.getCursor();
    
    boolean found = false;
    
    while (this.cursor.hasNext()) {
      Call current = (Call)this.cursor.next();
      
      if (current.equals(this.call)) {
        this.cursor.remove();
        found = true;
      }
      else if (current.follows((Poolable)this.call)) {
        // Steps the cursor back one so the call is inserted before the first entry that follows
        // it.
        this.cursor.getResult();
        break;
      }
    }
    
    this.cursor.setResult(this.call);
    
    while(!found && this.cursor.hasNext()) {
      if (((Call)this.cursor.next()).equals(this.call)) {
        this.cursor.remove();
        break;
      }
    }
    
    // Bumping the revision makes other inserters rescan instead of trusting their cursor.
    ++ this.callList.revision;
    this.callList.dirty = true;
    this.version = this.callList.revision;
  }

  /**
   * Moves the call when it is out of order with a neighbour; otherwise the cursor is left where it
   * started.
   */
  void update() {
    Call atCursor = null;
    
    try {
      atCursor = (Call)this.callList.activeCalls.elementAt(this.cursor.getCount());
    }
    catch (IndexOutOfBoundsException e) {
      // cursor is past the end of the list
    }
    
    // A stale revision, a cursor past the end, or a different call at the cursor forces a rescan
    // to find the call.
    if (this.version != this.callList.revision || atCursor == null || atCursor.getModelId() != this.call.getModelId()) {
      this.cursor = this.callList.activeCalls.getCursor();
      
      while (this.cursor.hasNext()) {
        if (((Call)this.cursor.next()).equals(this.call)) {
          this.cursor.getResult();
          this.version = this.callList.revision;
          break;
        }
      }
    }
    
    if (this.cursor.hasNext()) {
      this.cursor.next();
      
      if (this.cursor.hasNext()) {
        Call nextCall = (Call)this.cursor.next();
        
        // The call belongs after the next entry, so it is placed again.
        if (this.call.follows((Poolable)nextCall)) {
          this.insert();
          return;
        }
        
        this.cursor.getResult();
      }
    }
    
    if (this.cursor.isFinished()) {
      this.cursor.getResult();
      
      if (this.cursor.isFinished()) {
        Call previousCall = (Call)this.cursor.getResult();
        
        // The previous entry belongs after the call, so it is placed again.
        if (previousCall.follows((Poolable)this.call)) {
          this.insert();
          return;
        }
        
        this.cursor.next();
      }
    }
  }
}
