/*
 * Lets a CallLine act as the owner of its calls. Call.setOwner calls attach with the call's queued
 * events. Call.updateState calls deactivate and then, for a connected call, activate. Call.release
 * calls remove. Each of these goes out to every CallAgentController registered on the line at that
 * moment. Listener, queue manager and host name are read from the line on each call, so they
 * follow later changes to the line.
 */
package callagent;

import cip.sys.MessageQueueManager;
import cip.sys.Service;

/**
 * The owner of a line's call pool: the CallAgentBase view of one CallLine. Call events are passed
 * to the line's registered CallAgentControllers, state updates to the line itself.
 */
final class LineAdapter extends CallAgentBase
{
    final CallLine line;

    LineAdapter(final CallLine line)
    {
        this.line = line;
    }

    @Override
    int getVersion()
    {
        return 0;
    }

    @Override
    int getRevision()
    {
        return 0;
    }

    @Override
    String getHostName()
    {
        return this.line.getDirNum();
    }

    @Override
    String getPathName()
    {
        return "";
    }

    @Override
    CallAgentListener3 getListener()
    {
        return this.line.listener;
    }

    @Override
    MessageQueueManager getQueueManager()
    {
        return this.line.queueManager;
    }

    /**
     * Every controller gets the same queued events object, the call's proxy when the line has a
     * queue manager, so their calls on it go through that queue.
     */
    @Override
    void attach(final CallIdentifier identifier, final CallAgentEvents events)
    {
        final Service[] ls = this.line.listeners.getListeners(CallAgentController.class);
        for (int i = 0; i < ls.length; i++) {
            ((CallAgentController) ls[i]).attach(identifier, events);
        }
    }

    /**
     * Controllers see every state change as a deactivate first, and only connected calls are
     * activated again.
     */
    @Override
    void activate(final CallIdentifier identifier)
    {
        final Service[] ls = this.line.listeners.getListeners(CallAgentController.class);
        for (int i = 0; i < ls.length; i++) {
            ((CallAgentController) ls[i]).activate(identifier);
        }
    }

    @Override
    void deactivate(final CallIdentifier identifier)
    {
        final Service[] ls = this.line.listeners.getListeners(CallAgentController.class);
        for (int i = 0; i < ls.length; i++) {
            ((CallAgentController) ls[i]).deactivate(identifier);
        }
    }

    /**
     * Call.release calls this after setDialing(false), so controllers have already taken back the
     * keypad when the call is removed.
     */
    @Override
    void remove(final CallIdentifier identifier)
    {
        final Service[] ls = this.line.listeners.getListeners(CallAgentController.class);
        for (int i = 0; i < ls.length; i++) {
            ((CallAgentController) ls[i]).remove(identifier);
        }
    }

    @Override
    void update(final CallAgentId id, final CallState state, final boolean alert, final Precedence precedence)
    {
        this.line.updateCallState(id, state, alert, precedence);
    }

    @Override
    boolean isKnown(final CallAgentId id)
    {
        return this.line.hasCall(id);
    }
}
