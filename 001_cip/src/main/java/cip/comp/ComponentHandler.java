package cip.comp;

import cip.app.KeypadKey;

/**
 * <H1>ComponentHandler interface.</H1>
 * 
 * This interface defines the set of methods that are required for any object that handles a list of elements.
 * 
 */
public interface ComponentHandler
{
	/**
	 * Specify the items for the the menu
	 * 
	 * @param items set of items
	 */
	public abstract void setItems(Object[] items, boolean reset);

	/**
	 * Clear the list
	 */
	public void clear();

	/**
	 * Make the array visible
	 */
	public void show();

	/**
	 * Hide the array
	 */
	public void hide();

	/** Refresh visual list */
	public void refresh();

	/**
	 * Reset the elements
	 */
	public void reset();

	/** Commit the current data */
	public void commit();

	/** Notify that we should start */
	public void start();

	/** Notify that we should stop */
	public void stop();

	/** Notify that we should finish */
	public void finish();

	/** Update the array buffers */
	public void update();

	/** Select the current entry (cancels a running type-ahead first) */
	public void selectCurrent();

	/**
	 * Add the specified element
	 * 
	 * @param element the element to add
	 */
	public void addElement(DrawInfo element);

	/**
	 * Add the specified set of elements
	 * 
	 * @param elements all the elements in the list
	 */
	public void addElements(DrawInfo[] elements);

	/** Get the array size */
	public int size();

	/**
	 * Set the title content
	 * 
	 * @param title text of the title
	 * @param visible whether the title should be visible or not
	 */
	public void setTitle(String title, boolean visible);

	/**
	 * Get the number of elements
	 * 
	 * @return the count of the elements
	 */
	public int count();

	/**
	 * Get the position in the list
	 */
	public int getPosition();

	/**
	 * Get the specified element
	 * 
	 * @param ix index of the element
	 */
	public Object getElement(int ix);

	/**
	 * Indicates whether the list is enabled or not
	 */
	public boolean isEnabled();

	/**
	 * Get the mode
	 */
	public int getMode();

	/**
	 * Process the select method
	 */
	public void select();

	/**
	 * Process the deselect method
	 */
	public void deselect();

	/**
	 * Call invalidate
	 */
	public void invalidate();

	/**
	 * Call flush after invalidation
	 */
	public void flush();

	/**
	 * Bind the specified key to the array
	 * 
	 * @param key the key to be bound
	 */
	public void bindKey(KeypadKey key);

	/**
	 * Unbind the specified key from the array
	 * 
	 * @param key the key to be unbound
	 */
	public void unbindKey(KeypadKey key);

	/**
	 * Handle the key action
	 * 
	 * @param key the key to be handled
	 */
	public void handleKey(KeypadKey key);

	/**
	 * Check to see if the specified key exists
	 */
	public boolean contains(String notification);

	/**
	 * Save the current items
	 */
	public void save();

	/**
	 * Restore the previously saved items
	 */
	public void restore();

	/**
	 * Discard the saved items
	 */
	public void discardSaved();

	/**
	 * Add the item
	 * 
	 * @param item the item to be added
	 */
	public void add(Object item);

	/**
	 * Remove the item
	 * 
	 * @param item the item to be removed
	 */
	public void remove(Object item);

	/**
	 * Replace the item
	 * 
	 * @param item the item to be replaced
	 */
	public void replace(Object item);

	/**
	 * Child containers of this handler.
	 */
	public ItemContainer[] getChildren();

	/**
	 * Parent container of this handler.
	 */
	public ItemContainer getParent();
}
