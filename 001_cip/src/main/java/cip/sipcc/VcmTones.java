/*
 * Tone identifiers numbered 0 to 23 without gaps, shared as plain int constants within the
 * package. The class holds no state and cannot be instantiated.
 */
package cip.sipcc;

// VCM tone constants for the Java interface
 
public final class VcmTones
{
	static final int VCM_INSIDE_DIAL_TONE = 0;
	static final int VCM_OUTSIDE_DIAL_TONE = 1;
	static final int VCM_DEFAULT_TONE = 2;
	static final int VCM_LINE_BUSY_TONE = 3;
	static final int VCM_ALERTING_TONE = 4;
	static final int VCM_BUSY_VERIFY_TONE = 5;
	static final int VCM_STUTTER_TONE = 6;
	static final int VCM_MSG_WAITING_TONE = 7;
	static final int VCM_REORDER_TONE = 8;
	static final int VCM_CALL_WAITING_TONE = 9;
	static final int VCM_CALL_WAITING_2_TONE = 10;
	static final int VCM_CALL_WAITING_3_TONE = 11;
	static final int VCM_CALL_WAITING_4_TONE = 12;
	static final int VCM_HOLD_TONE = 13;
	static final int VCM_CONFIRMATION_TONE = 14;
	static final int VCM_PERMANENT_SIGNAL_TONE = 15;
	static final int VCM_REMINDER_RING_TONE = 16;
	static final int VCM_NO_TONE = 17;
	static final int VCM_ZIP_ZIP = 18;
	static final int VCM_ZIP = 19;
	static final int VCM_BEEP_BONK = 20;
	static final int VCM_RECORDERWARNING_TONE = 21;
	static final int VCM_RECORDERDETECTED_TONE = 22;	 	 
	static final int VCM_MONITORWARNING_TONE = 23;
	/**
	 * One past the last tone, so it equals the number of tones and can bound a range check.
	 */
	static final int VCM_MAX_TONE = 24;
 
    /**
     * Private so the class only serves as a holder of constants.
     */
    private VcmTones ()
	{ }	
 
}
