package cip.menu;

/**
 * A position within a {@link NamedList}.
 */
public final class ListPosition
{
	public final NamedList list;
	final int index;
	final int count;

	/**
	 * count is stored as given, with no check against the list size.
	 */
	public ListPosition(final NamedList list, final int index, final int count)
	{
		this.list = list;
		this.index = index;
		this.count = count;
	}
}
