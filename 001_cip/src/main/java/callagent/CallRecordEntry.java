package callagent;

/**
 * One party entry of a call history record (CallRecord2.entries): the far end's name and number
 * and the local name and number of the line.
 */
public final class CallRecordEntry
{
    /**
     * The fields are public and mutable, but only the callagent package can create entries.
     */
    public String displayName;
    public String displayNumber;
    public String detail;
    public String info;

    CallRecordEntry(String displayName, String displayNumber, String detail, String info)
    {
        this.displayName = displayName;
        this.displayNumber = displayNumber;
        this.detail = detail;
        this.info = info;
    }
}
