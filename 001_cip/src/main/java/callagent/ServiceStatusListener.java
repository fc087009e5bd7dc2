package callagent;

import cip.sys.StatusListener;
import cip.sys.SystemStatus;

/**
 * Keeps the system status reported by the module control in CallAgent.sessionState, where the
 * agent reads the pending session and reset modes. A reset or registration pause that waits
 * while no call runs is answered ready at once (CallAgent.checkIdle); otherwise the end of the
 * last call answers it (CallAgentEventHandler).
 */
final class ServiceStatusListener implements StatusListener
{
    private final CallAgent agent;

    ServiceStatusListener(CallAgent agent)
    {
        this.agent = agent;
    }

    @Override
    public void statusChanged(SystemStatus status)
    {
        // Stored before checkIdle so it reads the new mode. A status that is not pending is only
        // stored.
        agent.sessionState = status;
        if (status.isPending())
        {
            agent.checkIdle();
        }
    }
}
