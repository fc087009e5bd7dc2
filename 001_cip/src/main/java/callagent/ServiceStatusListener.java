package callagent;

import cip.sys.StatusListener;
import cip.sys.SystemStatus;

/**
 * Keeps the system status reported by the module control in CallAgent.sessionState, where the
 * agent reads the pending session and reset modes.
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
        agent.sessionState = status;
    }
}
