package cip.menu;

import cip.app.ListenerMenuItem;

/**
 * A menu item that acts as an empty title.
 */
public final class BlankTitleAction extends ListenerMenuItem
{
	/**
	 * An empty label marks the item as a blank title.
	 */
	public BlankTitleAction(final String menu) {
		super("", true, 0, menu);
	}
}
