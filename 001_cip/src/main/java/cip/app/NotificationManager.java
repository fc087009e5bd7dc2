package cip.app;

import cip.sys.SystemListener;

/**
 * A system listener that handles notifications. A notification can be shown until dismissed
 * or for a specified amount of time.
 * 
 */
public interface NotificationManager extends SystemListener {
    /** Shows a notification. */
    public void show(NamedValue prompt);

    /** Shows the given notification for a given time (in milliseconds) */
    public void showTimed(NamedValue prompt, long millis);

    /** Explicitly dismisses a given notification */
    public void dismiss(NamedValue prompt); 

    /** Returns current pool of notifications. */
    public NamedValue[] getNotifications();

    /** Returns the title of this notification manager.
     * 
     * @return The title of this notification manager.
     */
    public String getTitle();
    
    /**
     * Returns the current notification String.
     * @return The current Notification String.
     */
    public String getPrompt();
    
}
