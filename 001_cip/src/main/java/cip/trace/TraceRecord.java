package cip.trace;

/**
 *
 * This class is a set of generic trace information holder object.
 */
public class TraceRecord {

	/**
	 * Defaults keep getters from returning null before setters run, but setMessage accepts null.
	 */
	private String message = "";
	private int code = 0;

	public TraceRecord() {
	}

	/**
	 * A record with a null text is never kept; TraceDispatcher.setSink publishes one only to flush
	 * the pending records.
	 *
	 * @param text	the message of the event
	 * @param level	the level (code) of the event
	 */
	public TraceRecord(String text, int level) {
		message = text;
		code = level;
	}

	/**
	 * Set the event code
	 *
	 * @param c	the code of the event
	 */
	public void setCode(int c){
		code = c;
	}

	/**
	 * Set the event message
	 *
	 * @param msg	the message for the event
	 */
	public void setMessage(String msg){
		message = msg;
	}

	/**
	 * get the Event code
	 *
	 * @return The integer code (value) associated with the event
	 */
	public int getCode(){
		return code;
	}

	/**
	 * Get the trace message
	 *
	 * @return The message in a string form
	 */
	 public String getMessage() { return message; }

	/* The same fields under the names of the other part: text is the message, level the code. */
	public void setText(String text) { message = text; }
	public String getText() { return message; }
	public void setLevel(int level) { code = level; }
	public int getLevel() { return code; }
}
