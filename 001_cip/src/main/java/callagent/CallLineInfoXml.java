package callagent;

import cip.io.DeviceFileWriter;

/**
 * The call information of one line (page /CGI/Java/CallInfo<n>): the line's directory number,
 * state, calls and soft keys, as the line writes them.
 */
final class CallLineInfoXml
{
    private final CallAgent agent;

    CallLineInfoXml(CallAgent agent)
    {
        this.agent = agent;
    }

    void writeItem(DeviceFileWriter writer, int lineIndex)
    {
        CallAgentLineBase line = agent.callTable.getLine(lineIndex);
        // A line index without a line writes nothing, and the page stays empty.
        if (line != null)
        {
            line.toXml(writer);
        }
    }
}
