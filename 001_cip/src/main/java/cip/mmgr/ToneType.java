package cip.mmgr;

/**
 * Tones the media manager plays. Each carries the tone id handed to the media termination
 * (MediaTermination.startTone / stopTone); the ids are those of the call-control wire protocol
 * (CcMessage.toToneType), the tones it does not send take free ids.
 */
public enum ToneType {
	/**
	 * The ids follow the call-control protocol and the media termination, so gaps such as 40, 41
	 * and 43 must stay; a new tone needs an id no constant uses.
	 */
	STOP(0),
	INSIDE_DIALTONE_TONE(33),
	OUTSIDE_DIALTONE_TONE(34),
	BUSY_TONE(35),
	ALERTING_TONE(36),
	REORDER_TONE(37),
	RECORDING_TONE(38),
	MESSAGE_WAITING_TONE(39),
	STUTTER_TONE(42),
	BUSY_VERIFICATION_TONE(44),
	CALL_WAITING_TONE(45),
	CONFIRMATION_TONE(46),
	PERMANENT_TONE(47),
	REMINDER_TONE(48),
	ZIP_ZIP_TONE(49),
	ZIP_TONE(50),
	BEEP_BONK_TONE(51),
	HOLD_TONE(53),
	MILLIWATT_TONE(54),
	MONITORING_TONE(56),
	CALL_WAITING2_TONE(57),
	CALL_WAITING3_TONE(58),
	CALL_WAITING4_TONE(59),
	PRECEDENCE_CALL_WAITING_TONE(65),
	PRECEDENCE_RINGBACK_TONE(71),
	PREEMPTION_TONE(72);

	private final int value;

	ToneType(int value) {
		this.value = value;
	}

	/** @return the tone id handed to the media termination */
	public int getValue() {
		return value;
	}
}
