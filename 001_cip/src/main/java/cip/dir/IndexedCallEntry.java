/*
 * Immutable pairing of a call record with an int, given to the call history details factory.
 */
package cip.dir;

import callagent.CallRecord2;

public final class IndexedCallEntry
{
    public final CallRecord2 callEntry;
    public final int index;
    
    public IndexedCallEntry(final CallRecord2 callEntry, final int index) {
        this.callEntry = callEntry;
        this.index = index;
    }
}
