package cip.appstatus;

import cip.menu.ViewHost;

/**
 * This interface is implemented by the AppStatus class, and decouples AppStatus from the UI appearance details of the
 * widget.
 */
public interface StatusView extends ViewHost {

    /**
     * Called by StatusImageRenderer to get the data to display.
     *
     * @return the text string to be displayed
     */
    String getText2();

    /**
     * Called by StatusImageRenderer to get the data to display.
     *
     * @return the timer interval to be displayed
     */
    int getTimer2();

}
