package callagent;

/**
 * State a call placed through the dial API is put in by the calling application
 * (CallAgentSessionListener.applyCallAction, dialWithMode).
 */
public final class CallMode
{
    public static final CallMode alerting = new CallMode("alerting");
    public static final CallMode held = new CallMode("held");
    public static final CallMode connected = new CallMode("connected");
    public static final CallMode idle = new CallMode("idle");

    private final String name;

    /**
     * Private constructor: the four constants are the only instances, so compare them with ==.
     */
    private CallMode(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
