/*
 * Service interface for changes to environment items, covering additions, removals, replacements,
 * moves, updates and focus changes. Its message family is an AppMessageFactory instance created
 * once as an interface constant.
 */
package cip.app;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Receives notification of environment item changes.
 */
public interface ItemListener2 extends Service {
	/** Message family for ItemListener2 devices. */
	MessageFamily family = new AppMessageFactory();
    
    void addItem(ApplicationEnvironment item);

    void removeItem(ApplicationEnvironment item);
    
    void replaceItem(ApplicationEnvironment oldItem, ApplicationEnvironment newItem);

    void changeItem(ApplicationEnvironment removeItem, boolean removeFocus, ApplicationStatus target);

    void updateItem(ApplicationEnvironment item);
    
    void moveItem(ApplicationEnvironment item, int newPos);
}
