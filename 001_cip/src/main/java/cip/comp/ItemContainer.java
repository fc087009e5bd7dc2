package cip.comp;

import cip.app.Feature;

/**
 * <H1>ItemContainer interface.</H1>
 * 
 * A common interface for element based application views, it declares the methods to hold the elements and to control their layout.
 * 
 */
public interface ItemContainer extends Lifecycle
{
	/**
	 * Insert the specified element at the specified position in the list.
	 * 
	 * @param ix index at which to insert item
	 * @param element item to be inserted
	 */
	public DrawInfo insertElement(int ix, DrawInfo element);

	/**
	 * Add the specified element at the end of the list.
	 * 
	 * @param element item to be inserted
	 */
	public DrawInfo addElement(DrawInfo element);

	/**
	 * Clear all the elements in the list.
	 */
	public void clearElements();

	/**
	 * Empties the container, alongside clearElements.
	 */
	public void removeAll();

	/**
	 * Replace the element at the specified position with the specified element.
	 * 
	 * @param ix index of the element to replace
	 * @param element item to be stored at the specified position
	 */
	public DrawInfo replaceElement(int ix, DrawInfo element);

	/**
	 * Remove the specified element from the array.
	 * 
	 * @param element item to be removed from the array
	 */
	public DrawInfo removeElement(DrawInfo element);

	/**
	 * Sort the array.
	 */
	public void sort();

	/**
	 * Look up the specified element in the list.
	 * 
	 * @param element item to be searched for in the array
	 */
	public DrawInfo indexOf(DrawInfo element);

	/**
	 * Reverse the order of the elements in the array.
	 */
	public void reverse();

	/**
	 * Randomly permute the elements in the array.
	 */
	public void shuffle();

	/** Get the name of this array. */
	public String getName();

	/**
	 * Indicate whether the specified item is contained in the array.
	 * 
	 * @param item generic object to be tested for membership in the array
	 */
	public boolean containsElement(Object item);

	/** Get the feature exposed by this object. */
	public Feature getFeature();

	/**
	 * Validate the array.
	 */
	public void validate();

	/**
	 * Update the array dimensions and element positions.
	 */
	public void layout();

	/** Indicate whether this item has been released (disposed). */
	public boolean isReleased();
}
