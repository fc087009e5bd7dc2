/*
 * Turns an open-channel acknowledgement into a media send on an SccpConnection, tagged with the
 * call id of the call agent given at construction.
 */
package cip.sccp;

import callagent.CallAgentId;
import cip.mmgr.OpenChannelAckIF;

public class OpenChannelAckListener implements OpenChannelAckIF {
    private final CallAgentId callAgent;
    private final SccpConnection handler;

    OpenChannelAckListener(CallAgentId callAgent, SccpConnection handler) {
        this.callAgent = callAgent;
        this.handler = handler;
    }

    @Override
    public void onOpenChannelAck(int channelId, int localIp, short localPort, int packetSize) {
        handler.sendMedia(channelId, localIp, localPort, packetSize, callAgent.getCallId());
    }
}
