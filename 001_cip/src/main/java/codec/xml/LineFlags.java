package codec.xml;

/**
 * Which caller data a SIP line shows for a forwarded call (the forwardCallInfoDisplay element of
 * a line), in the order XmlSipConfigObject.setSipLine receives them.
 */
public final class LineFlags {
    /**
     * Four positional booleans. Swapping two at a call site still compiles, so keep this order
     * matching setSipLine.
     */
    public final boolean callerName;
    public final boolean callerNumber;
    public final boolean redirectedNumber;
    public final boolean dialedNumber;

    // Constructor
    public LineFlags(
            final boolean callerName,
            final boolean callerNumber,
            final boolean redirectedNumber,
            final boolean dialedNumber) {
        this.callerName = callerName;
        this.callerNumber = callerNumber;
        this.redirectedNumber = redirectedNumber;
        this.dialedNumber = dialedNumber;
    }
}
