package cip.app;

import cip.sys.Service;

/**
 * Receives the layout of an item set shown by the application.
 */
public interface ItemLayoutListener extends Service
{
	/**
	 * Reports the current layout of a list.
	 * @param name name of the list
	 */
	void onLayout(String name, int focusedRow, int focusedColumn, int count2, Feature[] visualProportions);
}
