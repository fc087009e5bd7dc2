package cip.sink;

/**
Subscription timing that also names the subscriber and the subscribee.
*/
public class SubscriberInfo extends SubscriptionTiming
{
    /** The listener or sender of info. */
    public final String subscriber;

    /** The entity being listened to or requested from */
    public final String subscribee;

    public SubscriberInfo(int expires, String subscriber, String subscribee)
    {
        super(expires);
        this.subscriber = subscriber;
        this.subscribee = subscribee;
    }

    public SubscriberInfo(String subscriber, String subscribee)
    {
        // With no expiry given, 3600 is used.
        this(3600, subscriber, subscribee);
    }

    public boolean equals(Object obj)
    {
        boolean retval = false;

        // Subclasses never compare equal to this class; hashCode is not overridden alongside
        // equals.
        if ((obj != null) && obj.getClass().equals(SubscriberInfo.class))
        {
            SubscriberInfo test = (SubscriberInfo) obj;

            // Throws if either name is null.
            if (expires == test.expires)
            	if (subscribee.equals(test.subscribee))
                    if (subscriber.equals(test.subscriber))
                        retval = true;
        }

        return retval;
    }
}
