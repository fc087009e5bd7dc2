package cip.dir;

import cip.sink.SubscriberInfo;

/**
 * Holds the label and line index of 
 * the selected line item of a list of 
 * directory/speed-dial line entries.
 * 
 */
public class LineItemData {
    /**
     * The hash key associated to this line
     */
    public final String key;
    /**
     * The line to represent by this item
     * or -1 if this item represents a
     * speed-dial entry.
     */
    public int lineIndex;
    /**
     * The label representing this line item
     */
    public final String label;
    /**
     * If true, the input allows external dial handling
     */
    public final boolean hasDialOut;
    /**
     * Another mode of presentation
     */
    public final SubscriberInfo mode;
    /**
     * Creates a new line item data 
     * representation for a directory line 
     * item at the given line index.
     * @param key the entry key in the directory store
     * @param label the line item label
     * @param lineIndex the line index in the UI
     * @param hasDialOut input allows external dials
     * @param mode a backing store object
     */
    public LineItemData(String key,String label,int lineIndex,
    		boolean hasDialOut,SubscriberInfo mode) {
    	// Only lineIndex stays mutable; key, label, dial-out flag and mode are fixed once built.
    	this.key = key;
        this.lineIndex = lineIndex;
        this.label = label;
        this.hasDialOut = hasDialOut;
        this.mode = mode;
	}
    /**
     * Creates a new line item data representation for a 
     * directory line item at the given line index. No external dial.
     * @param key the entry key in the directory store
     * @param label the line item label
     * @param lineIndex the line index in the UI
     * @param mode a backing store object
     */
    public LineItemData(String key,String label,int lineIndex,SubscriberInfo mode) {
    	// Delegates with hasDialOut false, so entries built this way never allow external
    	// dialling.
    	this(key,label,lineIndex,false,mode);
	}
    /**
     * Creates a new line item data 
     * representation for a speed-dial line item 
     * without relation to a UI line index
     * @param key the entry key in the directory store
     * @param label the line item label
     * @param mode a backing store object
     */
    public LineItemData(String key,String label,SubscriberInfo mode) {
        // A lineIndex of -1 marks a speed-dial entry; XsiFeature tests for exactly -1 to decide
        // whether the item is on a line.
        this(key,label,-1,false,mode);
    }
}
