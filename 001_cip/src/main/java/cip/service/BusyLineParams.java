package cip.service;

/**
 * What BusyLineFeatureFactory needs to build the busy-line screen: the number dialled, the line
 * (call path) that is busy, and whether the call is incoming.
 */
public final class BusyLineParams
{
    public final String number;
    /**
     * DefaultAgent holds the busy line and DefaultCallListener whether the call is incoming, as
     * the constructor sets them.
     */
    public final String DefaultAgent;
    public final boolean DefaultCallListener;

    public BusyLineParams(String number, String line, boolean incomingCall)
    {
        this.number = number;
        this.DefaultAgent = line;
        this.DefaultCallListener = incomingCall;
    }
}
