/*
 * Implements SidecarControl by wrapping each call in a SidecarMessage and passing it to the
 * MessageSink given at construction. SidecarMessageSink is the matching receiver that turns these
 * messages back into calls. Each method picks the constructor that carries its data and a fixed
 * message id. No method returns a result or waits for one; when the target acts depends on the
 * sink.
 */
package cip.sidecar;

import callagent.CallState;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

public final class SidecarMessenger extends MessageHandler implements
        SidecarControl {

    public SidecarMessenger(MessageSink pSink) {
        super(pSink);
    }

    /**
     * Uses id 20 with the two-argument constructor, so moduleId stays 0. The sink ignores it for
     * this id.
     */
    @Override
    public void cancelCallbackWait() {
        getSink().sinkMessage(
                new SidecarMessage(this, (short) 20));
    }

    @Override
    public void clearDisplay(int pModuleId) {
        getSink().sinkMessage(
                new SidecarMessage(this, (short) 3,
                        pModuleId));
    }

    /**
     * The line id travels in the value field under id 18. The sink passes it back as drawLine's
     * second argument.
     */
    @Override
    public void drawLine(int pModuleId, int pLineId) {
        getSink().sinkMessage(
                new SidecarMessage(this, (short) 18, pModuleId,
                        pLineId));
    }

    /**
     * Id 21 carries only the module id; label and flags keep their defaults.
     */
    @Override
    public void hiliteText(int pModuleId) {
        getSink().sinkMessage(
                new SidecarMessage(this, (short) 21,
                        pModuleId));
    }

    @Override
    public void refresh() {
        getSink()
                .sinkMessage(new SidecarMessage(this, (short) 5));
    }

    @Override
    public void reset() {
        getSink().sinkMessage(new SidecarMessage(this, (short) 4));
    }

    /**
     * The handset argument is carried as value under id 7 and comes back as setAudio's second
     * argument.
     */
    @Override
    public void setAudio(int pModuleId, int pHandset) {
        getSink().sinkMessage(
                new SidecarMessage(this, (short) 7, pModuleId,
                        pHandset));
    }

    /**
     * Brightness uses id 16, not the next number after contrast's 9. The sink's switch lists the
     * same pairing.
     */
    @Override
    public void setBrightness(int pModuleId, int pBrightness) {
        getSink().sinkMessage(
                new SidecarMessage(this, (short) 16,
                        pModuleId, pBrightness));
    }

    @Override
    public void setContrast(int pModuleId, int pContrast) {
        getSink().sinkMessage(
                new SidecarMessage(this, (short) 9,
                        pModuleId, pContrast));
    }

    @Override
    public void setLamp(int pModuleId, int pLamp) {
        getSink().sinkMessage(
                new SidecarMessage(this, (short) 6, pModuleId,
                        pLamp));
    }

    @Override
    public void setLcdColor(int pModuleId, int pColor) {
        getSink().sinkMessage(
                new SidecarMessage(this, (short) 8,
                        pModuleId, pColor));
    }

    /**
     * Power state uses id 17 and the int constructor, like the other single-value setters.
     */
    @Override
    public void setPowerState(int pModuleId, int pState) {
        getSink().sinkMessage(
                new SidecarMessage(this, (short) 17,
                        pModuleId, pState));
    }

    /**
     * The icon index and value become portIndex and portValue. The call state object is passed
     * along as is.
     */
    @Override
    public void showIcon(int pModuleId, CallState pCallAgent, int pIconIndex,
            int pIconValue) {
        getSink().sinkMessage(
                new SidecarMessage(this, (short) 2, pModuleId,
                        pCallAgent, pIconIndex, pIconValue));
    }

    /**
     * pShow is stored in the enabled field, which the sink passes back as showText's third
     * argument.
     */
    @Override
    public void showText(int pModuleId, String pText, boolean pShow,
            boolean pMuted, boolean pHighlight) {
        getSink().sinkMessage(
                new SidecarMessage(this, (short) 1, pModuleId,
                        pText, pShow, pMuted, pHighlight));
    }

    @Override
    public void startCallbackWait() {
        getSink().sinkMessage(
                new SidecarMessage(this, (short) 19));
    }
}
