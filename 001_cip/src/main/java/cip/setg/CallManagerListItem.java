package cip.setg;

import callagent.CallAgentListProperty;
import callagent.CallAgentPeer;
import cip.comp.ObservableValue;
import cip.sys.SystemManager;

/**
 * Read-only settings row for the call agent at one index of the call agent list
 * (device.settings.ccmlist): it shows the agent's name and state, or nothing while no agent
 * stands at that index.
 */
class CallManagerListItem extends PropertySettingFeature {

    private final int index;

    CallManagerListItem(String name, Integer index, String label, ObservableValue value) {
        super(name, "", label, value);
        // index is unboxed here, so it must not be null.
        this.index = index.intValue();
    }

    @Override
    public String getDisplayValue() {
        CallAgentListProperty agents = (CallAgentListProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.ccmlist");
        // A missing list property and an empty index both give the empty row.
        CallAgentPeer peer = (agents == null) ? null : agents.getEntry(index);
        if (peer == null) {
            return "";
        }
        // The name and state joined by one space, e.g. "cm1 Active" for a peer named "cm1" in
        // state "Active".
        return peer.getName() + " " + peer.getStateName();
    }
}
