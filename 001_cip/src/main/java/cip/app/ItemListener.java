package cip.app;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Notification interface about applications running on the platform.
 */
public interface ItemListener extends Service {
  /** Factory */
  public static final MessageFamily factory = 
    new ItemEventSourceFactory();

  /** Adds an item */
  public void addItem(ApplicationEnvironment item);

  /** Moves an item to a target index */
  public void moveItem(ApplicationEnvironment item, int indx);

  /** Removes an item */
  public void removeItem(ApplicationEnvironment item);

  /** Updates an item */
  public void updateItem(ApplicationEnvironment item);

  /** Selects an item */
  public void selectItem(ApplicationEnvironment item);
}
