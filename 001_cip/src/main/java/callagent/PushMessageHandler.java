package callagent;

import cip.push.PendingRequest;
import cip.push.UriListener;

/**
 * Takes the pushed user data URIs (UserData:, UserCallData:, UserDataSoftKey:,
 * UserCallDataSoftKey:) and hands them to the call agent, which passes the data to call control.
 */
final class PushMessageHandler implements UriListener
{
    private final CallAgent agent;

    PushMessageHandler(CallAgent agent)
    {
        this.agent = agent;
    }

    @Override
    public void invokeUri(String uri, PendingRequest pendingRequest)
    {
        agent.handleUserPush(uri, pendingRequest);
        // Success with code 0 is added after handleUserPush returns, whatever it did with the
        // data. An exception thrown there skips it.
        pendingRequest.addEntry(uri, "Success", 0);
    }

    @Override
    public void invokeUriWithPriority(String uri, int priority, PendingRequest pendingRequest)
    {
        // Priority is ignored; handled the same as invokeUri.
        invokeUri(uri, pendingRequest);
    }
}
