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
	/** dial request the item carries when invoked in a service screen: the digits, whether they
	 *  are sent as digits, the external application, its feedback and user-interface flags, a
	 *  digit code or DTMF string to send instead */
	public String digits = "";
	public boolean sendDigits = false;
	public String externalAppId = "";
	public int audibleFeedback = 1;
	public int useExternalAppUI = 0;
	public int digitCode = 0;
	public String dtmf = "";

	Indicator (String title, String subtitle, int type) {
		this.title = title;
		this.subtitle = subtitle;
		this.type = type;
	}
}
