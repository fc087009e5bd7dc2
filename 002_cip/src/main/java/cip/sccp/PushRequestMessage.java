/*
 * Reassembles a payload that arrives split over several messages. Each decode finds or creates a
 * ChannelParams in a static map keyed by line and call id and appends its payload. The stage-2
 * part removes the map entry. execute then parses the collected data and submits it, with a new
 * StateHolderMessage, to the push agent. The agent's result comes back through onResponse, which
 * sends the call detail built from the stored params and the state's content.
 */
package cip.sccp;

import callagent.IndexedRecord;
import cip.push.PushRequest;
import cip.push.ResponseListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * collects a data blob sent over several messages and hands it to the
 * push agent once the last part has arrived.
 */
final class PushRequestMessage extends CcMessage implements ResponseListener {

    // transfer stage; 2 marks the last part
    private int stage;
    // keeps the data collected over several messages.
    private ChannelParams pending = null;
    // transfers in progress, keyed by line and call id.
    private static final Map<String, ChannelParams> transfers = new HashMap<String, ChannelParams>();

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
        String key = mediaSetting.getLineId() + ":" + mediaSetting.getCallId();
        byte[] payload = reader.readBytes(length);
        // The map is shared by all instances, so lookup, insert and remove run under its lock.
        synchronized (transfers) {
        pending = transfers.get(key);
        // Only the first part's codec, rate and port and slot range are stored. Later parts with
        // the same key only add payload.
        if (pending == null) {
            pending = new ChannelParams(mediaSetting.getLineId(),
                                        mediaSetting.getCallId(),
                                        codec,
                                        rate,
                                        startPort,
                                        endPort,
                                        startSlot,
                                        endSlot,
                                        SccpMessageFactory.debugFlag);
            transfers.put(key, pending);
        }
        pending.addPayload(payload);
        // Removing the entry on the last part lets a later transfer on the same line and call
        // start fresh. pending still holds the reference for execute.
        if (stage == 2) {
            transfers.remove(key);
        }
        }
    }

    @Override
    void execute() {
        // Earlier parts do nothing here. pending is only parsed and submitted once the last part
        // has been appended.
        if (stage == 2) {
            pending.parse();

            // first, create a state
            StateHolderMessage state = new StateHolderMessage(pending.length, getCcEvents());

            getPushAgent().submitRequest(new PushRequest(pending, state, this));

            pending = null;
        }
    }

    public void onResponse(PushRequest msg) {
        // The request and response are cast back to the ChannelParams and StateHolderMessage that
        // execute submitted.
        ChannelParams params = (ChannelParams)msg.getExecuteRequest();
        StateHolderMessage state = (StateHolderMessage)msg.getResponse();
        String data = state.getContent();
        IndexedRecord ref = new IndexedRecord(params.type, params.subtype);
        state.getState().sendCallDetail(ref,
                                        params.flags,
                                        params.length,
                                        2,
                                        params.startPort,
                                        params.endPort,
                                        params.startSlot,
                                        params.endSlot,
                                        data);
    }
}
