/*
 * Names positions in the int peg array that the media manager returns for a stream;
 * NativeStreamingStatProperty indexes that array with these constants. The numbers run without
 * gaps from 1 to 72, and MAX_PEG_ID is one past the last of them. A new peg must therefore take
 * the next number, and MAX_PEG_ID must move with it.
 */
package cip.mmgr;

/**
 * Lists all the pegs that come from native layers in MediaTermination.
 */
final class NativePegs
{
	/**
	 * Packet counts, jitter and loss come first, and index 0 has no name here.
	 */
	static final int RX_COUNT = 1;
	static final int TX_COUNT = 2;
	static final int AVG_JITTER = 3;
	static final int MAX_JITTER = 4;
	static final int RX_DISCARDED = 5;
	static final int RX_LOST = 6;

	static final int FLUSHED = 7;
	static final int DSP_LATE = 8;
	static final int NF = 9;
	static final int A = 10;
	static final int INV_PAYLOAD = 11;
	static final int InvalidNoFrameType = 12;

	static final int DEPTH1 = 13;
	static final int DEPTH2 = 14;
	static final int DELAY = 15;
	static final int AVG1 = 16;
	static final int AVG2 = 17;
	static final int STD1 = 18;
	static final int STD2 = 19;
	static final int CUR = 20;
	static final int CMP = 21;
	static final int OFF1 = 22;
	static final int OFF2 = 23;
	static final int PWM_LATE = 24;

	/**
	 * Per-direction ms values and codec numbers, then endpoint addresses and ports. The stat
	 * property turns REMOTE_IP and LOCAL_IP into address text and treats a codec value of zero as
	 * unset.
	 */
	static final int TX_MS = 25;
	static final int RX_MS = 26;
	static final int TX_CODEC = 27;
	static final int RX_CODEC = 28;
	static final int REMOTE_IP = 29;
	static final int REMOTE_PORT = 30;
	static final int LOCAL_IP = 31;
	static final int LOCAL_PORT = 32;

	static final int TX_OCTETS = 33;
	static final int RX_OCTETS = 34;
	static final int START_TIME = 35;
	static final int START_TIME_MS = 36;

	static final int TX_START_TIME = 37;
	static final int TX_START_TIME_MS = 38;
	static final int RX_START_TIME = 39;
	static final int RX_START_TIME_MS = 40;
	static final int REPORT_TIME = 41;
	static final int REPORT_TIME_MS = 42;
	static final int CHANNEL_STATE = 43;
	static final int TX_JOINS = 44;
	static final int RX_JOINS = 45;
	static final int BYES = 46;
	static final int CONCEAL_SECS = 47;
	static final int SCONCEAL_SECS = 48;
	static final int MOS_LQK = 49;
	static final int AVG_MOS_LQK = 50;
	static final int MIN_MOS_LQK = 51;
	static final int MAX_MOS_LQK = 52;
	static final int CMLT_CONCEAL_RATIO = 53;
	static final int INTR_CONCEAL_RATIO = 54;
	static final int MAX_CONCEAL_RATIO = 55;
	static final int TBD0 = 56;
	static final int TBD1 = 57;
	static final int TBD2 = 58;
	static final int TBD3 = 59;
	static final int TBD4 = 60;
	static final int TBD5 = 61;
	static final int TBD6 = 62;
	static final int TBD7 = 63;
	static final int TBD8 = 64;
	/**
	 * The TX_ or RX_ prefix selects the sender or receiver side, and the trailing _TX or _RX
	 * selects sent or received. The stat property uses this split to fill its sent and received
	 * slots, for example RX_REPORT_COUNT_TX into RCVR_REPORTS_SENT.
	 */
	static final int TX_REPORT_COUNT_TX = 65;
	static final int TX_REPORT_TIME_TX = 66;
	static final int TX_REPORT_COUNT_RX = 67;
	static final int TX_REPORT_TIME_RX = 68;
	static final int RX_REPORT_COUNT_TX = 69;
	static final int RX_REPORT_TIME_TX = 70;
	static final int RX_REPORT_COUNT_RX = 71;
	static final int RX_REPORT_TIME_RX = 72;

	// max native peg id
	static final int MAX_PEG_ID = 73;

	/**
	 * The class only holds constants and is never instantiated.
	 */
	private NativePegs()
	{
	}
}
