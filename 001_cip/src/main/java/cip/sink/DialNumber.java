package cip.sink;

/**
 * A number of the call history as a busy-lamp subscribee, with the line the call was on. The
 * subscriber is left empty, so the SIP adapter subscribes it under the name of line 1.
 */
public class DialNumber extends SubscriberInfo
{
    /** The line of the call the number comes from. */
    public final int lineId;

    public DialNumber(int lineId, String number)
    {
        // The subscriber is an empty string, not null.
        super("", number);
        this.lineId = lineId;
    }
}
