package cip.setg;

/** Names of lines that are in the SIP configuration file.
 *  The number of lines used is given by the
 *  <b>ConfigLimits.getMaxLines()</b> method.
 *
 */
final class SipLineNames
{
	/** List of line names.
	 */
	static final String[] lineNames =
	{
		"SIPLine1", "SIPLine2", "SIPLine3", "SIPLine4", "SIPLine5",
		"SIPLine6", "SIPLine7", "SIPLine8", "SIPLine9", "SIPLine10",
		"SIPLine11", "SIPLine12", "SIPLine13", "SIPLine14", "SIPLine15",
		"SIPLine16", "SIPLine17", "SIPLine18", "SIPLine19", "SIPLine20",
		"SIPLine21", "SIPLine22", "SIPLine23", "SIPLine24", "SIPLine25",
		"SIPLine26", "SIPLine27", "SIPLine28", "SIPLine29", "SIPLine30",
		"SIPLine31", "SIPLine32", "SIPLine33", "SIPLine34", "SIPLine35",
		"SIPLine36"
	};

	/** Private constructor to prevent instantiation.
	 */
	private SipLineNames()
	{
	}
}
