package cip.app;

import cip.g3.display.AnimatedGraphic;

/**
 * A notification that extends NamedValue to carry icons used to display the notification.
 *
 */
final class IconNotification extends NamedValue {
    
    /**
     * The Normal mode icon for the notification.
     */
    private AnimatedGraphic normalIcon;
    
    /**
     * The alert mode icon for the notification.
     */
    private AnimatedGraphic alertIcon;

    IconNotification(String name, int priority) {
        super(name, priority);
    }
    
    /**
     * Nothing in this class sets either icon, so both getters return null unless they are set
     * elsewhere.
     */
    public AnimatedGraphic getNormalIcon() {
        return normalIcon;
    }
    
    public AnimatedGraphic getAlertIcon() {
        return alertIcon;
    }
    
}
