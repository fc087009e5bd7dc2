/*
 * Turns the raw per-stream peg array from the media manager into a list of display strings, one
 * for each tag in TAG_TABLE, and writes that list out as XML. The constructor sizes the value
 * array from TAG_TABLE and calls refreshStats at once. refreshStats fetches the pegs one time,
 * fills slots 0 to 35 from them, then passes the same array to updateLegacyStats for slots 36 to
 * 49. Fixed-point pegs go through toFloatValue, and timestamp pegs show 00:00:00 when zero. toXml
 * reads the stored strings back by index, so TAG_TABLE order and the index constants must stay
 * aligned.
 */
package cip.mmgr;

import cip.pool.TimeUtil;
import cip.io.DeviceFileWriter;
import cip.io.NetUtil;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.StringListProperty;
import cip.sys.SystemManager;
import cip.sys.SystemException;
import codec.xml.XmlVersionString;
import codec.xml.XmlTagListElement;
import codec.xml.XmlSerializable;

/**
 * This property allows access to the Streaming Statistics for an active stream.
 * Note that some of the values are locally generated.
 */
public class NativeStreamingStatProperty extends StringListProperty implements XmlSerializable
{
	/**
	 * The stream passed to getPegs on every refresh; it is set once, at construction.
	 */
	private int streamId;

	/**
	 * Counts legacy updates and is raised once per successful refresh, so it is 1 after the
	 * constructor's first successful fetch.
	 */
	private int reportCount = 0;

	/**
	 * Divisor for pegs in fixed point with 12 fractional bits (2^12); a MOS peg of 16384 formats
	 * as 4.0000.
	 */
	private static long Q12_FACTOR = 4096;
	/**
	 * Divisor for fixed point with 16 fractional bits (2^16), used for the conceal ratios; 32768
	 * formats as 0.5000.
	 */
	private static long Q16_FACTOR = 65536;

	/**
	 * Selectors for formatFloat that choose the Q12 or the Q16 divisor.
	 */
	public static final int VQ_TYPE_MOS_LQK = 0;
	public static final int VQ_TYPE_CONCEAL_RATIO = 1;

	/**
	 * Shown in place of any timestamp whose peg is zero, instead of formatting time zero.
	 */
	private static final String ZERO_TIME_FORMAT = "00:00:00";
	private static XmlVersionString version = new XmlVersionString();

	// indices into the property value array
	public static int REMOTE_ADDR = 0;
	/**
	 * Each index is both a slot in the value array and the position of its XML tag in TAG_TABLE:
	 * REMOTE_ADDR is 0 and RCVR_REPORT_TIME_RECEIVED is 35.
	 */
	public static int LOCAL_ADDR = 1;
	public static int START_TIME = 2;
	public static int STREAM_STATUS = 3;
	public static int NAME = 4;

	public static int SENDER_PKTS = 5;
	public static int SENDER_OCTETS = 6;
	public static int SENDER_CODEC = 7;
	public static int SENDER_REPORTS_SENT = 8;
	public static int SENDER_REPORT_TIME_SENT = 9;
	public static int RCVR_LOST_PKTS = 10;
	public static int AVG_JITTER = 11;
	public static int RCVR_CODEC = 12;
	public static int RCVR_REPORTS_SENT = 13;
	public static int RCVR_REPORT_TIME_SENT = 14;
	public static int RCVR_PKTS = 15;
	public static int RCVR_OCTETS = 16;
	public static int MOSLQK = 17;
	public static int AVG_MOSLQK = 18;
	public static int MIN_MOSLQK = 19;
	public static int MAX_MOSLQK = 20;
	public static int MOSLQK_VERSION = 21;
	public static int CMLT_CONCEAL_RATIO = 22;
	public static int INTR_CONCEAL_RATIO = 23;
	public static int MAX_CONCEAL_RATIO = 24;
	public static int CONCEALED_SECONDS = 25;
	public static int SEV_CONCEALED_SECONDS = 26;
	public static int LATENCY = 27;
	public static int MAX_JITTER = 28;

	public static int SENDER_SIZE = 29;
	public static int SENDER_REPORTS_RECEIVED = 30;
	public static int SENDER_REPORT_TIME_RECEIVED = 31;
	public static int RCVR_SIZE = 32;
	public static int RCVR_DISCARDED = 33;
	public static int RCVR_REPORTS_RECEIVED = 34;
	public static int RCVR_REPORT_TIME_RECEIVED = 35;

	// legacy statistics
	private static int MAX_NORMAL_STATS = RCVR_REPORT_TIME_RECEIVED;
	/**
	 * Legacy slots continue after the last normal one: DOMAIN is 35 + 1 = 36, and RCVR_START_TIME
	 * is 35 + 14 = 49.
	 */
	private static int DOMAIN = MAX_NORMAL_STATS + 1;
	private static int SENDER_JOINS = MAX_NORMAL_STATS + 2;
	private static int RCVR_JOINS = MAX_NORMAL_STATS + 3;
	private static int BYES = MAX_NORMAL_STATS + 4;
	private static int ROW_STATUS = MAX_NORMAL_STATS + 5;
	private static int SENDER_TOOL = MAX_NORMAL_STATS + 6;
	private static int SENDER_REPORTS = MAX_NORMAL_STATS + 7;
	private static int SENDER_REPORT_TIME = MAX_NORMAL_STATS + 8;
	private static int SENDER_START_TIME = MAX_NORMAL_STATS + 9;
	private static int RCVR_JITTER = MAX_NORMAL_STATS + 10;
	private static int RCVR_TOOLS = MAX_NORMAL_STATS + 11;
	private static int RCVR_REPORTS = MAX_NORMAL_STATS + 12;
	private static int RCVR_REPORT_TIME = MAX_NORMAL_STATS + 13;
	private static int RCVR_START_TIME = MAX_NORMAL_STATS + 14;

	/**
	 * One past the last legacy index, which is 50 and equals the number of names in TAG_TABLE.
	 */
	private static int MAX_STATISTIC = RCVR_START_TIME + 1;

	// xml tag names, in the order of the indices above
	static final String[] TAG_TABLE =
	{
		"RemoteAddr", "LocalAddr", "StartTime", "StreamStatus", "Name", "SenderPackets",
		"SenderOctets", "SenderCodec", "SenderReportsSent", "SenderReportTimeSent", "RcvrLostPackets",
		"AvgJitter", "RcvrCodec", "RcvrReportsSent", "RcvrReportTimeSent", "RcvrPackets", "RcvrOctets",
		"MOSLQK", "AvgMOSLQK", "MinMOSLQK", "MaxMOSLQK", "MOSLQKVersion",
		"CmltveConcealRatio", "IntervalConcealRatio", "MaxConcealRatio",
		"ConcealSecs", "SeverelyConcealSecs", "Latency", "MaxJitter",

		"SenderSize", "SenderReportsReceived", "SenderReportTimeReceived",
		"RcvrSize", "RcvrDiscarded", "RcvrReportsReceived", "RcvrReportTimeReceived",

		"Domain", "SenderJoins", "ReceiverJoins", "Byes", "RowStatus",
		"SenderTool", "SenderReports", "SenderReportTime", "SenderStartTime",
		"RcvrJitter", "ReceiverTool", "RcvrReports", "RcvrReportTime", "RcvrStartTime",
	};

	/**
	 * Null until getMediaManager first looks the service up; after that it holds the cached
	 * reference.
	 */
	private IMediaManager mediaManager;

	/**
	 * Must agree with the 10000 (10^4) multiplier in toFloatValue, which yields at most this many
	 * fraction digits.
	 */
	static final int FRACTION_LENGTH = 4; // 4 decimal places of accuracy

	public NativeStreamingStatProperty(int streamId)
	{
		// Allocates one slot per tag, 50 in all, so every index constant above fits.
		super(new String[TAG_TABLE.length]);
		this.streamId = streamId;
		// Filling the values here means a new property already holds a first snapshot.
		refreshStats();
	}

	private IMediaManager getMediaManager()
	{
		// The service is looked up only once, and later calls reuse the stored reference.
		if (mediaManager == null)
		{
			mediaManager = (IMediaManager) SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class);
		}
		return mediaManager;
	}

	/**
	 * Refreshes the values associated with the pegs corresponding to the stream ID provided.
	 */
	public void refreshStats()
	{
		int[] pegs = null;
		try
		{
			// Takes a single native snapshot; every slot set below comes from this same array,
			// indexed by NativePegs constants up to 72.
			pegs = getMediaManager().getPegs(streamId);
		}
		catch (MediaManagerException e)
		{
			// On either exception, the whole value is replaced by a one-element array holding a
			// space and the method returns, so no slot is updated and reportCount does not change.
			if (TraceDefaults.checkLevel(LogLevel.WARN))
				TraceDefaults.traceInterface.traceException(e);

			setValue(new String[] { " " });
			return;
		}
		catch (SystemException e)
		{
			if (TraceDefaults.checkLevel(LogLevel.WARN))
				TraceDefaults.traceInterface.traceException(e);

			setValue(new String[] { " " });
			return;
		}

		// translate stream status into phrases
		if (pegs[NativePegs.CHANNEL_STATE] == 0)
			setValue(STREAM_STATUS, Phrases.getPhrase(258));
		else if (pegs[NativePegs.CHANNEL_STATE] == 1)
			setValue(STREAM_STATUS, Phrases.getPhrase(415));

		// include port
		setValue(REMOTE_ADDR, NetUtil.toAddressString(pegs[NativePegs.REMOTE_IP]) + "/" + pegs[NativePegs.REMOTE_PORT]);
		// Both address slots join the NetUtil address text and the port with a slash. A
		// CHANNEL_STATE other than 0 or 1 leaves STREAM_STATUS as it was before this refresh.
		setValue(LOCAL_ADDR, NetUtil.toAddressString(pegs[NativePegs.LOCAL_IP]) + "/" + pegs[NativePegs.LOCAL_PORT]);

		// Time pegs are widened to long before the multiply by 1000, so a peg of 2,000,000,000
		// gives 2,000,000,000,000 instead of overflowing int.
		if (pegs[NativePegs.START_TIME] == 0)
			setValue(START_TIME, ZERO_TIME_FORMAT);
		else
			setValue(START_TIME, TimeUtil.formatTimestamp(new Integer(pegs[NativePegs.START_TIME]).longValue() * 1000L));

		// The Name slot comes from the host name property, not from a peg.
		setValue(NAME, SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString());
		setValue(SENDER_PKTS, String.valueOf(pegs[NativePegs.TX_COUNT]));
		setValue(SENDER_OCTETS, String.valueOf(pegs[NativePegs.TX_OCTETS]));

		// A zero codec peg shows a phrase instead of asking CallStats to name codec 0; the
		// receiver slot and both legacy tool slots follow the same rule.
		if (pegs[NativePegs.TX_CODEC] == 0)
			setValue(SENDER_CODEC, Phrases.getPhrase(862));
		else
			setValue(SENDER_CODEC, CallStats.getCodec(pegs[NativePegs.TX_CODEC]));

		setValue(SENDER_REPORTS_SENT, String.valueOf(pegs[NativePegs.TX_REPORT_COUNT_TX]));

		if (pegs[NativePegs.TX_REPORT_TIME_TX] == 0)
			setValue(SENDER_REPORT_TIME_SENT, ZERO_TIME_FORMAT);
		else
			setValue(SENDER_REPORT_TIME_SENT, TimeUtil.formatTimestamp(new Integer(pegs[NativePegs.TX_REPORT_TIME_TX]).longValue() * 1000L));

		setValue(RCVR_LOST_PKTS, String.valueOf(pegs[NativePegs.RX_LOST]));
		setValue(AVG_JITTER, String.valueOf(pegs[NativePegs.AVG_JITTER]));

		if (pegs[NativePegs.RX_CODEC] == 0)
			setValue(RCVR_CODEC, Phrases.getPhrase(862));
		else
			setValue(RCVR_CODEC, CallStats.getCodec(pegs[NativePegs.RX_CODEC]));

		setValue(RCVR_REPORTS_SENT, String.valueOf(pegs[NativePegs.RX_REPORT_COUNT_TX]));
		if (pegs[NativePegs.RX_REPORT_TIME_TX] == 0)
			setValue(RCVR_REPORT_TIME_SENT, ZERO_TIME_FORMAT);
		else
			setValue(RCVR_REPORT_TIME_SENT, TimeUtil.formatTimestamp(new Integer(pegs[NativePegs.RX_REPORT_TIME_TX]).longValue() * 1000L));

		setValue(RCVR_PKTS, String.valueOf(pegs[NativePegs.RX_COUNT]));
		setValue(RCVR_OCTETS, String.valueOf(pegs[NativePegs.RX_OCTETS]));

		// MOS pegs are Q12 fixed point; for example 17203 gives whole part 4 and 819 * 10000 /
		// 4096 = 1999, so the slot shows 4.1999.
		setValue(MOSLQK, toFloatValue(pegs[NativePegs.MOS_LQK], Q12_FACTOR));
		setValue(AVG_MOSLQK, toFloatValue(pegs[NativePegs.AVG_MOS_LQK], Q12_FACTOR));
		setValue(MIN_MOSLQK, toFloatValue(pegs[NativePegs.MIN_MOS_LQK], Q12_FACTOR));
		setValue(MAX_MOSLQK, toFloatValue(pegs[NativePegs.MAX_MOS_LQK], Q12_FACTOR));

		// version string from the media manager
		try
		{
			// A null text from getErrorText(3) shows 0.0, and either exception leaves the slot
			// empty instead of ending the refresh.
			if (getMediaManager().getErrorText(3) == null)
				setValue(MOSLQK_VERSION, "0.0");
			else
				setValue(MOSLQK_VERSION, getMediaManager().getErrorText(3));
		}
		catch(MediaManagerException e)
		{
			setValue(MOSLQK_VERSION, "");
		}
		catch(SystemException e)
		{
			setValue(MOSLQK_VERSION, "");
		}

		// Conceal ratios use the Q16 divisor, so 16384 becomes 0.2500.
		setValue(CMLT_CONCEAL_RATIO, toFloatValue(pegs[NativePegs.CMLT_CONCEAL_RATIO], Q16_FACTOR));
		setValue(INTR_CONCEAL_RATIO, toFloatValue(pegs[NativePegs.INTR_CONCEAL_RATIO], Q16_FACTOR));
		setValue(MAX_CONCEAL_RATIO, toFloatValue(pegs[NativePegs.MAX_CONCEAL_RATIO], Q16_FACTOR));
		setValue(CONCEALED_SECONDS, String.valueOf(pegs[NativePegs.CONCEAL_SECS]));
		setValue(SEV_CONCEALED_SECONDS, String.valueOf(pegs[NativePegs.SCONCEAL_SECS]));
		setValue(LATENCY, String.valueOf(pegs[NativePegs.DELAY]));
		setValue(MAX_JITTER, String.valueOf(pegs[NativePegs.MAX_JITTER]));

		// The sender and receiver size slots format the TX_MS and RX_MS pegs through a localised
		// phrase.
		setValue(SENDER_SIZE, Phrases.PHRASE_885.format(pegs[NativePegs.TX_MS]));
		setValue(SENDER_REPORTS_RECEIVED, String.valueOf(pegs[NativePegs.TX_REPORT_COUNT_RX]));
		if (pegs[NativePegs.TX_REPORT_TIME_RX] == 0)
			setValue(SENDER_REPORT_TIME_RECEIVED, ZERO_TIME_FORMAT);
		else
			setValue(SENDER_REPORT_TIME_RECEIVED, TimeUtil.formatTimestamp(new Integer(pegs[NativePegs.TX_REPORT_TIME_RX]).longValue() * 1000L));

		setValue(RCVR_SIZE, Phrases.PHRASE_885.format(pegs[NativePegs.RX_MS]));
		setValue(RCVR_DISCARDED, String.valueOf(pegs[NativePegs.RX_DISCARDED]));
		setValue(RCVR_REPORTS_RECEIVED, String.valueOf(pegs[NativePegs.RX_REPORT_COUNT_RX]));
		if (pegs[NativePegs.RX_REPORT_TIME_RX] == 0)
			setValue(RCVR_REPORT_TIME_RECEIVED, ZERO_TIME_FORMAT);
		else
			setValue(RCVR_REPORT_TIME_RECEIVED, TimeUtil.formatTimestamp(new Integer(pegs[NativePegs.RX_REPORT_TIME_RX]).longValue() * 1000L));

		// set pegs for the legacy stats
		updateLegacyStats(pegs);
	}

	/**
	 * Initializes the legacy statistical values.
	 */
	private final void updateLegacyStats(int[] pegs)
	{
		// The domain slot is set to the fixed text snmpUDPDomain, whatever the pegs hold.
		setValue(DOMAIN, "snmpUDPDomain");
		setValue(SENDER_JOINS, String.valueOf(pegs[NativePegs.TX_JOINS]));
		setValue(RCVR_JOINS, String.valueOf(pegs[NativePegs.RX_JOINS]));
		setValue(BYES, String.valueOf(pegs[NativePegs.BYES]));

		// translate stream status into phrases
		if (pegs[NativePegs.CHANNEL_STATE] == 0)
			setValue(ROW_STATUS, Phrases.getPhrase(258));
		else if (pegs[NativePegs.CHANNEL_STATE] == 1)
			setValue(ROW_STATUS, Phrases.getPhrase(415));

		if (pegs[NativePegs.TX_CODEC] == 0)
			setValue(SENDER_TOOL, Phrases.getPhrase(862));
		else
			setValue(SENDER_TOOL, CallStats.getCodec(pegs[NativePegs.TX_CODEC]));

		// Pre-incrementing here and reading without an increment for RCVR_REPORTS makes both slots
		// show the same count; after the third successful refresh both read 3.
		setValue(SENDER_REPORTS, String.valueOf(++reportCount)); // locally tracked count

		// The sender and receiver report-time slots both read the single REPORT_TIME peg.
		if (pegs[NativePegs.REPORT_TIME] == 0)
			setValue(SENDER_REPORT_TIME, ZERO_TIME_FORMAT);
		else
			setValue(SENDER_REPORT_TIME, TimeUtil.formatTimestamp(new Integer(pegs[NativePegs.REPORT_TIME]).longValue() * 1000L));

		if (pegs[NativePegs.TX_START_TIME] == 0)
			setValue(SENDER_START_TIME, ZERO_TIME_FORMAT);
		else
			setValue(SENDER_START_TIME, TimeUtil.formatTimestamp(new Integer(pegs[NativePegs.TX_START_TIME]).longValue() * 1000L));

		// The legacy receiver jitter slot shows the MAX_JITTER peg, the same value as the
		// MAX_JITTER slot, not AVG_JITTER.
		setValue(RCVR_JITTER, String.valueOf(pegs[NativePegs.MAX_JITTER]));

		if (pegs[NativePegs.RX_CODEC] == 0)
			setValue(RCVR_TOOLS, Phrases.getPhrase(862));
		else
			setValue(RCVR_TOOLS, CallStats.getCodec(pegs[NativePegs.RX_CODEC]));

		// Reads reportCount without changing it, so this slot matches SENDER_REPORTS set just
		// above.
		setValue(RCVR_REPORTS, String.valueOf(reportCount)); // locally tracked count

		if (pegs[NativePegs.REPORT_TIME] == 0)
			setValue(RCVR_REPORT_TIME, ZERO_TIME_FORMAT);
		else
			setValue(RCVR_REPORT_TIME, TimeUtil.formatTimestamp(new Integer(pegs[NativePegs.REPORT_TIME]).longValue() * 1000L));

		if (pegs[NativePegs.RX_START_TIME] == 0)
			setValue(RCVR_START_TIME, ZERO_TIME_FORMAT);
		else
			setValue(RCVR_START_TIME, TimeUtil.formatTimestamp(new Integer(pegs[NativePegs.RX_START_TIME]).longValue() * 1000L));
	}

	/**
	 * Perform cleanup.
	 */
	@Override
	public void dispose()
	{
	}

	/**
	 * Writes the contents of this property to an xml file.
	 * 
	 * @param fd DeviceFileWriter open for writing.
	 */
	@Override
	public void toXml(DeviceFileWriter fd)
	{
		// Element name returned by writeTagName for the enclosing element.
		final String MY_TAG = "StreamingStatistics";

		// write out the stats in the order they are defined, using custom xml generator
		XmlTagListElement statProperty = new XmlTagListElement()
		{
			@Override
			protected String[] getTagNames()
			{
				return TAG_TABLE;
			}

			@Override
			protected void writeItem(DeviceFileWriter os, int statsId)
			{
				// statsId is a position in TAG_TABLE, so each tag is paired with the value at the
				// same index, and a slot that was never set is written as empty text.
				String statsValue = getValue(statsId);
				if (statsValue == null)
					statsValue = "";
				os.writeText(statsValue);
			}

			@Override
			protected void writeTagName(DeviceFileWriter os)
			{
				os.writeText(MY_TAG);
			}
		};

		// write out the created xml string
		fd.writeText(new XmlVersionString().xmlToString());
		// The version string goes out first, followed by the element holding all 50 tagged values.
		statProperty.toXml(fd);
	}

	/**
	 * Formats a float value for the statistic provided.
	 * 
	 * @param value Numeric value to format.
	 * @param statType VQ_TYPE_MOS_LQK or VQ_TYPE_CONCEAL_RATIO to indicate which statistic to generate
	 * @return formatted decimal value with 4 places of accuracy, or 0.0000 if the type doesn't
	 * 	       match any of the values specified.
	 */
	public static String formatFloat(long value, int statType)
	{
		// Any statType other than the two VQ constants falls through to 0.0000.
		switch (statType)
		{
			case VQ_TYPE_MOS_LQK:
				return toFloatValue(value, Q12_FACTOR);
			case VQ_TYPE_CONCEAL_RATIO:
				return toFloatValue(value, Q16_FACTOR);
		}
		return "0.0000";
	}

	/**
	 * Returns a float value in string format with FRACTION_LENGTH decimal places of accuracy,
	 * rounded by half-up methodology.
	 *
	 * @param value entry to be converted to a float value
	 * @param factor power of two multiplier
	 * @return float value represented as a string
	 */
	private static String toFloatValue(long value, long factor)
	{
		// Splits the fixed-point value into quotient and remainder: for 6144 over 4096 the whole
		// part is 1, and the remainder 2048 scales to 2048 * 10000 / 4096 = 5000, giving 1.5000.
		String wholePart = Long.toString(value / factor);
		// Integer division truncates, so a value of 1 over 4096 gives 10000 / 4096 = 2, which the
		// padding below turns into 0002 for 0.0002.
		String fractionalPart = Long.toString(((value % factor) * 10000) / factor);

		// round the value to FRACTION_LENGTH decimal places, so remove the last digit
		if (fractionalPart.length() > FRACTION_LENGTH)
		{
			// perform half-up rounding on decimal value
			Integer roundValue = new Integer(fractionalPart.substring(FRACTION_LENGTH, FRACTION_LENGTH+1));
			// For a non-negative value the remainder is below factor, so the scaled fraction is
			// below 10000 and has at most four digits; this branch is reached only when the text
			// carries a leading minus sign.
			if (roundValue.intValue() > 4)
				fractionalPart = Long.toString(((value % factor) * 10000) / factor + 10 - roundValue.intValue());

			fractionalPart = fractionalPart.substring(0, FRACTION_LENGTH);
		}

		// ensure that the fractional part is precisely FRACTION_LENGTH digits long
		while (fractionalPart.length() < FRACTION_LENGTH)
			fractionalPart = "0" + fractionalPart;

		// return the combined whole and fractional components
		return wholePart + "." + fractionalPart;
	}
}
