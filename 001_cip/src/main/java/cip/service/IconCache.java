package cip.service;

import cip.app.AppState;
import cip.comp.ItemContainer2;
import cip.menu.ImageFactory;
import cip.sys.SystemManager;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Icons of an icon menu, by the index the menu items name. Each icon menu response keeps one
 * cache; the cache of the menu being built is the loaded one, and the menu items and the title
 * take their icon state from it by index (get). An icon is kept with its data (decoded image
 * data, a location, or a marker for an image that could not be read); its image is held by the
 * display's graphics under its state, where the menu items draw it from.
 */
final class IconCache
{
	/** the cache the menu items read from; null when no icon menu is loaded */
	private static IconCache loaded;

	private final Hashtable icons = new Hashtable();

	private final ItemContainer2 graphics = (ItemContainer2)
		SystemManager.getService(ItemContainer2.class).getInterface(ItemContainer2.class);

	/**
	 * Keeps the icon of that index; a later icon of the same index replaces it. A location or a
	 * marker is read as an image by name (a marker gives the bad image).
	 */
	void put(int index, Object data)
	{
		AppState state = AppState.createNamed("Icon." + index);
		// A repeated index replaces the entry; the old state leaves the graphics before the new
		// one is inserted, so an index never has two states there.
		Object[] old = (Object[]) icons.put(new Integer(index), new Object[] { state, data });
		if (old != null)
			graphics.removeItem((AppState) old[0]);
		graphics.insertItem(state, (data instanceof String) ? ImageFactory.createFromName((String) data, false) : data);
	}

	/** Makes this the cache the menu items read from. */
	void load()
	{
		loaded = this;
	}

	/** Drops the icons; the cache is no longer read from. */
	void release()
	{
		for (Enumeration e = icons.elements(); e.hasMoreElements();)
			graphics.removeItem((AppState) ((Object[]) e.nextElement())[0]);
		icons.clear();
		// The loaded cache is cleared only when it is this one, so releasing another menu's cache
		// leaves the shown icons readable.
		if (loaded == this)
			loaded = null;
	}

	/** The state of the icon of that index in the loaded cache, or null when there is none. */
	static AppState get(int index)
	{
		// loaded is read once, so the null check and the lookup use the same cache.
		IconCache cache = loaded;
		if (cache == null)
			return null;
		Object[] entry = (Object[]) cache.icons.get(new Integer(index));
		return entry == null ? null : (AppState) entry[0];
	}

	/**
	 * Makes the cache the loaded one again, its icons kept: a menu is rebuilt over icons decoded
	 * once (XsiIconMenuResponse decodes again only after release).
	 */
	static void reset(IconCache cache)
	{
		loaded = cache;
	}
}
