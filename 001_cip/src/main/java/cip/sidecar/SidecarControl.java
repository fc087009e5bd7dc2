package cip.sidecar;

import callagent.TextFormat;
import cip.sys.ServiceFactory;
import cip.sys.ServiceInterface;

/**
 * Interface to the Sidecar.
 */
public interface SidecarControl extends ServiceInterface {

    /**
     * Factory by which the service system builds the sidecar service.
     */
    public static final ServiceFactory FACTORY = new SidecarFactory();

    /**
     * Used to display hierarchy menu.
     */
    void showMenu(int side_id, String U, boolean A, boolean R, boolean L);

    /**
     * Used to display text non menu.
     */
    void showText(int side_id, TextFormat text_fmt, int l, int align);

    /**
     * Used to pass ring name to sidecar.
     * 
     * @param sid sidecar id
     */
    void setRingName(int sid, int unused);

    /**
     * Offset.
     */
    void updateOffset();

    /**
     * Line offset.
     */
    void updateLineOffset();

    /**
     * Volume up.
     */
    void volumeUp();

    /**
     * Volume down.
     */
    void volumeDown();

    /**
     * Contrast.
     */
    void setContrast(int side_id, int value);

    /**
     * Brightness.
     */
    void setBrightness(int side_id, int value);

    /**
     * Side state.
     * 
     * @param side_id
     *            sidecar id.
     */
    void requestState(int side_id);

    /**
     * Reset APIs.
     */
    void reset(int side_id);

    /**
     * Power save mode.
     */
    void setPowerSaveMode(int side_id, int power_save_mode);

    /**
     * Storage allocated.
     */
    void allocateStorage(int side_id, int contrast);

    /**
     * Request load name.
     */
    void requestLoadName(int side_id, int rsid);

    /**
     * Shows the given page on the given sidecar.
     */
    void setPage(int side_id, int page);

}
