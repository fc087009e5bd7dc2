package cip.trace;

import java.util.Vector;

/**
 * Maintains a linear list of most recently TraceRecords.
 * 
 */
public class TraceBuffer {
	/* Maintain a linear list of recent records so we don't try to
		store them all in the flash */
			
	private static Vector recent = new Vector();

	/* Hook to allow flushing trace buffer to other handlers */
	static TraceHandler sink = null;

	/**
	 * Add a TraceRecord to the buffer.
	 */
	public static void add (TraceRecord e) {
		// If there is a message, check for duplication
		if (e.getMessage() != null) {
			
			// If we've seen this record before, then ignore it
			if (recent.size() > 0) {
				// Only a record equal to the last one, in both message and code, is dropped;
				// repeats separated by another record are kept.
				TraceRecord last = (TraceRecord)recent.lastElement();
				if(e.getMessage().equals(last.getMessage())&&e.getCode()==last.getCode()){
					return;
				}	
			}

			// Add it to our list of recents
			recent.addElement(e);

			// Manage our "recent" buffer size ...
			// Just keep last 5 events
			while(recent.size() > 5) {					
				TraceRecord first = (TraceRecord) recent.firstElement();
				recent.removeElement(first);
			}
		}
		
		// Check if we can dispatch events now
		if (sink != null) {
			// Records go to the sink oldest first and stop at the first refusal, which preserves
			// order.
			for (;;) { // until all taken, or sink says no
				if (recent.size() > 0) {				
					TraceRecord first = (TraceRecord)recent.firstElement();
					if (sink.handle(first) == true) {
						recent.removeElement(first);   //take it out
					} else {
						break; // Sink is not ready for newest record 
					}
				} else {
					break; // All records have been taken
				}
			}
		}	
	}	
}
