package callagent;

import cip.io.DeviceFileWriter;

/**
 * The null line (CallLine.NULL_LINE) returned for an unknown line: it knows no call, ignores flags
 * and new-call requests, and writes nothing.
 */
final class CallFactory extends CallAgentLineBase
{
    @Override
    CallAgentEventHandler2 handlerFor(final CallAgentId id)
    {
        // Every id maps to the shared defaultState; its guarded handlers leave it unchanged.
        return Call.defaultState;
    }

    @Override
    void setFlag(final CallAgentId id, final boolean flag)
    {
    }

    @Override
    void requestAction()
    {
    }

    @Override
    public void toXml(final DeviceFileWriter writer)
    {
    }
}
