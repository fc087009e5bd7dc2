/*
 * Declares what an agent implementation must supply: its version, revision, host and path names,
 * its listener and message queue manager, and per-call operations keyed by CallIdentifier or
 * CallAgentId.
 */
package callagent;

import cip.sys.MessageQueueManager;

// The agent base
abstract class CallAgentBase
{
    abstract int getVersion();

    abstract int getRevision();

    abstract String getHostName();

    abstract String getPathName();

    abstract CallAgentListener3 getListener();

    abstract MessageQueueManager getQueueManager();

    abstract void attach(CallIdentifier identifier, CallAgentEvents events);

    abstract void activate(CallIdentifier identifier);

    abstract void deactivate(CallIdentifier identifier);

    abstract void remove(CallIdentifier identifier);

    abstract void update(CallAgentId id, CallState state, boolean alert, Precedence precedence);

    abstract boolean isKnown(CallAgentId id);

}
