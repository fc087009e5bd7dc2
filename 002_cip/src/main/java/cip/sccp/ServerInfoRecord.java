/*
 * Reads a fixed-layout server record (name, port, address, domain, weight and priority) and, on
 * execute, hands those fields to the event listener if one is set.
 */
package cip.sccp;

import java.io.IOException;

class ServerInfoRecord extends CcMessage
{

    protected String serverName;
    protected int serverPort;
    protected String serverAddress;
    protected String serverDomain;
    protected int weight;
    protected int priority;

    @Override
    void decode(MessageReader msg)
        throws IOException
    {
        serverName = msg.readString(16);
        // This int only advances the reader past a field between name and port; its value is
        // discarded.
        msg.readInt();
        serverPort = msg.readInt();
        serverAddress = msg.readString(40);
        serverDomain = msg.readString(40);
        weight = msg.readInt();
        priority = msg.readInt();
    }

    @Override
    final void execute()
    {
        if(getEventListener() != null)
            getEventListener().onSessionEvent(serverName, serverPort, weight, priority, serverAddress, serverDomain);
    }
}
