package cip.app;

/** 
 * The status line of an application, holding a line of text.
 *
 */
public interface StatusLine {

	/** Returns the text from this status line.
	 * @return the text of this status line
	 */
	public String getText();
    
	/**
	 * Sets the text for this status line.
	 * @param s Text for this status line.
	 */
	public void setText(String s);
}
