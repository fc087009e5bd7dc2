package cip.service;

import cip.app.AppState;

import java.util.Hashtable;

/**
 * Icons of an icon menu, by the index the menu items name. Each icon menu response keeps one
 * cache; the cache of the menu being built is the loaded one, and the menu items and the title
 * take their icon state from it by index (get). An icon is kept with its data (decoded image
 * data, a location, or a marker for an image that could not be read).
 */
final class IconCache
{
	/** the cache the menu items read from; null when no icon menu is loaded */
	private static IconCache loaded;

	private final Hashtable icons = new Hashtable();

	/** Keeps the icon of that index; a later icon of the same index replaces it. */
	void put(int index, Object data)
	{
		AppState state = AppState.createNamed("Icon." + index);
		icons.put(new Integer(index), new Object[] { state, data });
	}

	/** Makes this the cache the menu items read from. */
	void load()
	{
		loaded = this;
	}

	/** Drops the icons; the cache is no longer read from. */
	void release()
	{
		icons.clear();
		if (loaded == this)
			loaded = null;
	}

	/** The state of the icon of that index in the loaded cache, or null when there is none. */
	static AppState get(int index)
	{
		IconCache cache = loaded;
		if (cache == null)
			return null;
		Object[] entry = (Object[]) cache.icons.get(new Integer(index));
		return entry == null ? null : (AppState) entry[0];
	}

	/** Empties the cache and makes it the loaded one, for a menu whose icons are read again. */
	static void reset(IconCache cache)
	{
		cache.icons.clear();
		loaded = cache;
	}
}
