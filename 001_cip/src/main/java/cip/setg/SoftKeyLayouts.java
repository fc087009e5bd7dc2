/*
 * Holds the shared soft-key layouts as static arrays. Each constructor call builds all nine
 * layouts and overwrites the fields, so they stay null until the first instance exists. In each
 * array a null entry leaves that slot without a button. Six layouts have four slots, while
 * valueEditKeys, okKeys and stateKeys have three.
 */
package cip.setg;

import cip.app.Feature;
import cip.menu.SoftKey;

/** Container object that represents all the soft key layouts for the application.
 *  All layouts associated with the soft keys should be implemented here and referenced
 *  by objects instead of each constructing their own array when instantiated.
 */
class SoftKeyLayouts
	extends Exception
{
	/** Array of key objects found at the bottom of the display.
	 */
	protected static Feature[] defaultKeys = null;
	/**
	 * These fields are assigned only in the constructor, so reading any of them before a
	 * SoftKeyLayouts has been created yields null.
	 */
	protected static Feature[] cancelKeys = null;
	protected static Feature[] editKeys = null;
	protected static Feature[] editNoNextKeys = null;
	protected static Feature[] confirmKeys = null;
	protected static Feature[] okKeys = null;
	protected static Feature[] stateKeys = null;
	protected static Feature[] valueKeys = null;
	protected static Feature[] valueEditKeys = null;

	/** Builds all soft key layouts.
	 */
	protected SoftKeyLayouts()
	{
		// No builder reads these fields, so the order of assignment is free; a later instance
		// replaces every array, while references taken earlier still point to the old arrays.
		defaultKeys = createDefaultKeys();
		cancelKeys = createCancelKeys();
		editKeys = createEditKeys();
		editNoNextKeys = createEditNoNextKeys();
		valueKeys = createValueKeys();
		valueEditKeys = createValueEditKeys();
		confirmKeys = createConfirmKeys();
		okKeys = createOkKeys();
		stateKeys = createStateKeys();
	}

	private Feature[] createDefaultKeys()
	{
		Feature[] keys = new Feature[4];
		keys[0] = SoftKey.createButton(SoftKey.KEY_3, 1044);
		keys[1] = SoftKey.createButton(SoftKey.KEY_4, 1045);
		keys[2] = SoftKey.createButton(SoftKey.KEY_7, 1046);
		keys[3] = SoftKey.createButton(SoftKey.KEY_5, 1047);
		return keys;
	}

	/**
	 * Only the third slot holds a button, the close key.
	 */
	private Feature[] createCancelKeys()
	{
		Feature[] keys = new Feature[4];
		keys[0] = null;
		keys[1] = null;
		keys[2] = SoftKey.createButton(SoftKey.CLOSE, 1016);
		keys[3] = null;
		return keys;
	}

	/**
	 * The edit layout; createEditNoNextKeys below is identical except that its second slot is
	 * empty.
	 */
	private Feature[] createEditKeys()
	{
		Feature[] keys = new Feature[4];
		keys[0] = SoftKey.createButton(SoftKey.BACKSPACE, 1070);
		keys[1] = SoftKey.createButton(SoftKey.DOT, 1071);
		keys[2] = SoftKey.createButton(SoftKey.KEY_12, 1072);
		keys[3] = SoftKey.createButton(SoftKey.KEY_5, 1047);
		return keys;
	}

	private Feature[] createEditNoNextKeys()
	{
		Feature[] keys = new Feature[4];
		keys[0] = SoftKey.createButton(SoftKey.BACKSPACE, 1070);
		keys[1] = null;
		keys[2] = SoftKey.createButton(SoftKey.KEY_12, 1072);
		keys[3] = SoftKey.createButton(SoftKey.KEY_5, 1047);
		return keys;
	}

	private Feature[] createValueKeys()
	{
		Feature[] keys = new Feature[4];
		keys[0] = SoftKey.createButton(SoftKey.KEY_0, 1015);
		keys[1] = SoftKey.createButton(SoftKey.KEY_13, 1026);
		keys[2] = SoftKey.createButton(SoftKey.KEY_7, 1046);
		keys[3] = SoftKey.createButton(SoftKey.KEY_5, 1047);
		return keys;
	}

	/**
	 * The first two buttons match createValueKeys, but the third slot is close and there is no
	 * fourth slot.
	 */
	private Feature[] createValueEditKeys()
	{
		Feature[] keys = new Feature[3];
		keys[0] = SoftKey.createButton(SoftKey.KEY_0, 1015);
		keys[1] = SoftKey.createButton(SoftKey.KEY_13, 1026);
		keys[2] = SoftKey.createButton(SoftKey.CLOSE, 1016);
		return keys;
	}

	/**
	 * This keeps the last two buttons of the default layout and leaves the first two slots empty.
	 */
	private Feature[] createConfirmKeys()
	{
		Feature [] keys = new Feature[4];
		keys[0] = null;
		keys[1] = null;
		keys[2] = SoftKey.createButton(SoftKey.KEY_7, 1046);
		keys[3] = SoftKey.createButton(SoftKey.KEY_5, 1047);
		return keys;
	}

	/**
	 * Three slots, with only the last filled, holding the same KEY_5 button that ends the
	 * four-slot layouts.
	 */
	private Feature[] createOkKeys()
	{
		Feature [] keys = new Feature[3];
		keys[0] = null;
		keys[1] = null;
		keys[2] = SoftKey.createButton(SoftKey.KEY_5, 1047);
		return keys;
	}

	/**
	 * The middle slot is left empty, so the two buttons sit at the first and last positions.
	 */
	private Feature[] createStateKeys()
	{
		Feature[] keys = new Feature[3];
		keys[0] = SoftKey.createButton(SoftKey.KEY_14, 1103);
		keys[1] = null;
		keys[2] = SoftKey.createButton(SoftKey.CLOSE, 1016);
		return keys;
	}
}
