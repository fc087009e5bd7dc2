package cip.sink;

/**
Base class for the timing of a subscription request.
*/
public abstract class SubscriptionTiming
{
    public final int expires;

    public SubscriptionTiming(int expires)
    {
	this.expires = expires;
    }
}
