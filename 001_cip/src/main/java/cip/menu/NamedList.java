package cip.menu;

import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;

/**
 * A list of {@link ViewComponent}s with a name.
 */
public final class NamedList
{
	public final String name;
	public ObjectList items;

	public NamedList(final String name)
	{
		this.name = name;
		items = new CallHandleArrayList();
	}


	public final ObjectList getItems() {
		return items;
	}

	/**
	 * Returns the index of the item whose tag equals the given name.
	 * @param placeAfter
	 * @return the index of the named list item or count if not found
	 */
	public final int indexOfName(final String placeAfter)
	{
		// Items lacking a tag are skipped; if several share the tag, the first one wins.
		final int count = getItems().size();
		for (int i = 0; i < count; i++)
		{
			final String tag = ((ViewComponent) getItems().get(i)).getTag();
			if (tag != null && tag.equals(placeAfter))
				return i;
		}
		// ensure that append operation adds it at the end of the list
		return count;
	}

	/**
	 * Adds an item to end of list or after another item with a tag of placeAfter 
	 * if such an item exists in the list.
	 * @param item
	 * @param placeAfter
	 */
	public void addAfterName(ViewComponent item, String placeAfter) {
		final int count = getItems().size();
		if (placeAfter != null) {
			// indexOfName returns count when nothing matches, so index becomes count + 1 and the
			// item is appended at the end.
			int index = indexOfName(placeAfter) + 1;
			// Only a match before the last position needs an insert; a match on the last item
			// lands at count, which is an append.
			if (index < count)
				items.insert(index, item);
			else
				items.add(item);
		} else
			items.add(item);
	}
}
