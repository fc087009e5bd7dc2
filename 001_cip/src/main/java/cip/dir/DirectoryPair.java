package cip.dir;

import cip.menu.NamedList;
import cip.service.ServiceUrl;

/**
 * Holds a menu item and the
 * service location of a
 * directory entry.
 * 
 */
public class DirectoryPair {
    /**
     * The menu item
     */
    public final NamedList item;
    /**
     * The line item service location
     */
    public final ServiceUrl serviceItem;
    /**
     * Creates a new directory pair
     * @param item the menu item for selection
     * @param serviceItem the service location
     */
    public DirectoryPair(NamedList item, 
            ServiceUrl serviceItem) {
        // Both references are final, so a pair always keeps the menu item and location it was
        // built with.
        this.item = item;
        this.serviceItem = serviceItem;
    }
}
