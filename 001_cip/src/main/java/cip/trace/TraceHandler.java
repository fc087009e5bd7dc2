package cip.trace;

/**
 * handle returning false stops the flush and keeps the record for the next attempt.
 */
public interface TraceHandler {
	/**
	 * If trace was successfully handled return true otherwise return false.
	 * Will be called repeatedly until all trace data is consumed.
	 */
	boolean handle(TraceRecord record);
}
