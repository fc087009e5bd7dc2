package cip.sccp;

import cip.callagent.CallAgent;
import cip.mmgr.OpenChannelAckIF;

/**
 * Turns an open-channel ack into a media send tagged with the call agent's current call id.
 */
public class OpenChannelAckListener implements OpenChannelAckIF {
    private final CallAgent callAgent;
    private final SccpConnection handler;

    OpenChannelAckListener(CallAgent callAgent, SccpConnection handler) {
        this.callAgent = callAgent;
        this.handler = handler;
    }

    @Override
    public void onOpenChannelAck(int channelId, int localIp, short localPort, int packetSize) {
        handler.sendMedia(channelId, localIp, localPort, packetSize, callAgent.getCallId());
    }
}
