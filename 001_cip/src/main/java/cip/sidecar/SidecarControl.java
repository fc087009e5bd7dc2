package cip.sidecar;

import callagent.CallState;
import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Interface to the Sidecar.
 */
public interface SidecarControl extends Service {

    /**
     * Family of the messages by which calls reach the sidecar's queue (SidecarMessenger to
     * SidecarMessageSink).
     */
    public static final MessageFamily factory = new SidecarFactory();

    /**
     * Shows the text of a line (1 based) on the module.
     */
    void showText(int line, String text, boolean inverse, boolean underline, boolean hasFocus);

    /**
     * Shows the icon of a line for the given call state.
     */
    void showIcon(int line, CallState state, int typeFlag, int lineType);

    /**
     * Clears the display of a line.
     */
    void clearDisplay(int line);

    /**
     * Takes the sidecar through the startup state transition.
     */
    void reset();

    /**
     * Takes the sidecar through the shutdown state transition.
     */
    void refresh();

    /**
     * Sets the lamp state of a line.
     */
    void setLamp(int line, int lampState);

    /**
     * Contrast up.
     */
    void setAudio(int module, int delta);

    /**
     * Contrast down.
     */
    void setLcdColor(int module, int delta);

    /**
     * Contrast.
     */
    void setContrast(int module, int contrast);

    /**
     * Brightness.
     */
    void setBrightness(int module, int brightness);

    /**
     * Brightness up.
     */
    void setPowerState(int module, int delta);

    /**
     * Brightness down.
     */
    void drawLine(int module, int delta);

    /**
     * Power save mode on.
     */
    void startCallbackWait();

    /**
     * Power save mode off.
     */
    void cancelCallbackWait();

    /**
     * Shows the module and page of the given page key.
     */
    void hiliteText(int lineNo);

}
