/*
 * Carries one sidecar control request from SidecarMessenger to SidecarMessageSink. Every
 * constructor tags the message with the SidecarControl.factory family, and the sink checks that
 * family before it casts. Each constructor fills only the fields its request needs; the rest keep
 * Java defaults (0, false, null).
 */
package cip.sidecar;

import callagent.CallState;
import cip.sys.MessageWithParams;

public final class SidecarMessage extends MessageWithParams {

    public SidecarMessage(Object pSource, short pID, int pModuleId) {
        super(SidecarControl.factory, pSource, pID);
        moduleId = pModuleId;
    }

    public SidecarMessage(Object pSource, short pID, int pModuleId,
            String pLabel, boolean pEnabled, boolean pMuted, boolean pHighlight) {
        super(SidecarControl.factory, pSource, pID);
        moduleId = pModuleId;
        label = pLabel;
        enabled = pEnabled;
        muted = pMuted;
        highlighted = pHighlight;
    }

    public SidecarMessage(Object pSource, short pID, int pModuleId,
            int pValue) {
        super(SidecarControl.factory, pSource, pID);
        moduleId = pModuleId;
        value = pValue;
    }

    /**
     * The icon index and value are stored as portIndex and portValue, which the sink passes back
     * to showIcon in that order.
     */
    public SidecarMessage(Object pSource, short pID, int pModuleId,
            CallState pCallAgent, int pIconIndex, int pIconValue) {
        super(SidecarControl.factory, pSource, pID);
        moduleId = pModuleId;
        callAgent = pCallAgent;
        portIndex = pIconIndex;
        portValue = pIconValue;
    }

    public SidecarMessage(Object pSource, short pID) {
        super(SidecarControl.factory, pSource, pID);
    }

    public CallState callAgent;
    public boolean enabled;
    public boolean highlighted;
    public boolean muted;
    public int moduleId;
    public int portIndex;
    public int portValue;
    public int value;
    /**
     * label is package-private, unlike the public fields, so only same-package code such as the
     * sink reads it.
     */
    String label;
}
