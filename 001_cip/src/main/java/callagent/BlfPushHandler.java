package callagent;

import cip.push.PendingRequest;
import cip.push.UriListener;

/**
 * Listener registered for pushed FeatureStat: URIs. The agent has no handling for a pushed
 * feature state (line key states come from call control through setDynamicFeature), so each
 * request is answered as not handled.
 */
final class BlfPushHandler implements UriListener
{
    private final CallAgent agent;

    BlfPushHandler(CallAgent agent)
    {
        this.agent = agent;
    }

    /**
     * Each pushed URI gets an Error entry with code 1.
     */
    @Override
    public void invokeUri(String uri, PendingRequest pendingRequest)
    {
        // The pushing side learns the feature state was not applied.
        pendingRequest.addEntry(uri, "Error", 1);
    }

    @Override
    public void invokeUriWithPriority(String uri, int priority, PendingRequest pendingRequest)
    {
        // Priority changes nothing; the request gets the same Error answer.
        invokeUri(uri, pendingRequest);
    }
}
