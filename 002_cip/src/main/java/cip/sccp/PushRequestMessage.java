package cip.sccp;

import cip.callagent.CallReference;
import cip.push.PushJob;
import cip.push.PushListener;

import java.io.IOException;

/**
 * collects a data blob sent over several messages and hands it to the
 * push agent once the last part has arrived.
 */
final class PushRequestMessage extends CcMessage implements PushListener {

    // transfer stage; 2 marks the last part
    private int stage;
    // keeps the data collected over several messages.
    private static ChannelParams pending = null;

    @Override
    void decode(MessageReader reader) throws IOException
    {
        int codec = reader.readInt();
        mediaSetting = reader.readIdPair();
        int rate = reader.readInt();
        int length = reader.readInt(); //reads in length of the blob/data
        stage = reader.readInt();
        int startPort = reader.readInt();
        int endPort = reader.readInt();
        int startSlot = reader.readInt();
        int endSlot = reader.readInt();
        if (pending == null) {
            pending = new ChannelParams(mediaSetting.getCallRef(),
                                        mediaSetting.getPartyRef(),
                                        codec,
                                        rate,
                                        startPort,
                                        endPort,
                                        startSlot,
                                        endSlot,
                                        SccpMessageFactory.defaultFlags);
        }
        byte[] payload = reader.readBytes(length);
        pending.addPayload(payload);
    }

    @Override
    void execute() {
        if (stage == 2) {
            pending.validate();

            // first, create a state
            StateHolderMessage state = new StateHolderMessage(pending.rate, getCcEvents());

            getPushAgent().submit(new PushJob(pending, state, this));

            pending = null;
        }
    }

    public void onPushComplete(PushJob msg) {
        ChannelParams params = (ChannelParams)msg.getParams();
        StateHolderMessage state = (StateHolderMessage)msg.getState();
        String data = state.getText();
        CallReference ref = new CallReference(params.callRef, params.partyRef);
        state.getState().sendCallDetail(ref,
                                        params.codec,
                                        params.rate,
                                        2,
                                        params.startPort,
                                        params.endPort,
                                        params.startSlot,
                                        params.endSlot,
                                        data);
    }
}
