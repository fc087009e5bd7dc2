package callagent;

import cip.pool.Poolable;
import cip.pool.ObjectList;

/**
 * Keeps one call at its ordered place in the agent's call list and tracks the list revision to
 * detect outside changes.
 */
final class CallInserter {

  final CallPool callList;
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

  // Removes the call from the list and inserts it again at its ordered position: before the first
  // entry that follows it. The list is walked by index (cip.pool cursors only read and replace).
  private void insert() {
    final ObjectList list = this.callList.activeCalls;

    list.remove(this.call);

    int idx = 0;
    while (idx < list.size() && !((Call)list.get(idx)).follows((Poolable)this.call)) {
      idx++;
    }
    list.insert(idx, this.call);

    // Bumping the revision makes other inserters rescan instead of trusting their cursor.
    ++ this.callList.revision;
    this.callList.dirty = true;
    this.version = this.callList.revision;
  }

  /**
   * Moves the call when it is out of order with a neighbour; otherwise the list is left as it is.
   */
  void update() {
    final ObjectList list = this.callList.activeCalls;
    final int idx = list.indexOf(this.call);

    if (idx < 0) {
      return;
    }
    // The call belongs after the next entry, or the previous entry belongs after the call: the
    // call is placed again.
    if (idx + 1 < list.size() && this.call.follows((Poolable)list.get(idx + 1))) {
      this.insert();
    }
    else if (idx > 0 && ((Call)list.get(idx - 1)).follows((Poolable)this.call)) {
      this.insert();
    }
    this.version = this.callList.revision;
  }
}
