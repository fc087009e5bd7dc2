package cip.trace;

/**
 * The interface for classes that can write trace records. Classes writing
 * such records may decide whether to write or not the record (return 
 * <b>true </b> or <b>false </b> from <b>accept </b>). Thus, the call to
 * <b>accept </b> for any trace record may or may not be successful.
 * 
 */
public interface TraceSink
{
    /** 
     * Writes the desired trace record or not (per class implementation). Returns
     * <b>false </b> to block all writes (eg, sink is full or otherwise busy).
     * @param record The record to write.
     * @return true if the record was taken, false to keep it for later
     */
    public boolean accept( TraceRecord record );
}
