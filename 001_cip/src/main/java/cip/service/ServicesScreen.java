/*
 * A menu screen whose constructor swaps in a BlfHandler built on itself as the entry list, after
 * MenuScreen's constructor runs.
 */
package cip.service;

import cip.app.Feature;
import cip.comp.IndexedValue;
import cip.menu.MenuScreen;

/**
 * Services screen
 *
 */
public class ServicesScreen extends MenuScreen
{
	public ServicesScreen(IndexedValue title, Feature icon)
	{
        super(title, icon);
        entryList = new BlfHandler(this);
	}
}
