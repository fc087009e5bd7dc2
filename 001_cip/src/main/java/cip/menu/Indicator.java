package cip.menu;

/**
 * Mutable text state for one indicator. dirty marks that a redraw is due, and title, subtitle and
 * type are fixed.
 */
public final class Indicator {
	/** Indicator title. */
	public final String title;
	/** Indicator subtitle. */
	public final String subtitle;
	/** Text content of the indicator. */
	public String text = "";
	/** Text scroll offset. */
	public int offset = 0;
	/** Text rendering scale. */
	public int scale = 1;
	/** Dirty flag. */
	public boolean dirty = false;
	/** Indicator type. */
	public final int type;

	Indicator (String title, String subtitle, int type) {
		this.title = title;
		this.subtitle = subtitle;
		this.type = type;
	}
}
