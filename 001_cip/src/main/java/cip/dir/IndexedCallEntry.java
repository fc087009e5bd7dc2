package cip.dir;

import callagent.CallHistoryEntry;

/**
 * Pairs a call entry with an int; openDetailsAt passes the line type as that value.
 */
public final class IndexedCallEntry
{
    public final CallHistoryEntry callEntry;
    public final int index;
    
    public IndexedCallEntry(final CallHistoryEntry callEntry, final int index) {
        this.callEntry = callEntry;
        this.index = index;
    }
}
