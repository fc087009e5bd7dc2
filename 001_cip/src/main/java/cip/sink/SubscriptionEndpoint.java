package cip.sink;

import cip.pool.Named;

/**
Shared singleton endpoint that subscription requests and responses refer to.
*/
public class SubscriptionEndpoint extends Named
{
    public final static SubscriptionEndpoint instance = new SubscriptionEndpoint();

    private SubscriptionEndpoint()
    {
    }
}
