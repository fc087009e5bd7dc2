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

}
