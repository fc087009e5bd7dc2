package cip.trace;

/**
 * TraceRecord holds a trace record. A trace record consists of a level plus a
 * text string describing a trace event.
 */

public class TraceRecord
{
    /**
     * May be null: TraceDispatcher.setSink publishes a record with null text only to flush the
     * queue.
     */
    private String text;

    private int level;

    /**
     * Creates a TraceRecord with required parameters
     * @param theText the text to load with information related to the message
     *          generated
     * @param trcLevel the level of the message
     */
    public TraceRecord( String theText, int trcLevel )
    {
        text = theText;
        level = trcLevel;
    }

    /**
     * Empty class constructor.
     */
    public TraceRecord()
    {
        // The no-argument constructor starts with empty text at level 0; TraceMessage replaces
        // both.
        text = "";
        level = 0;
    }

    /**
     * Sets the level member to a requested value.
     * @param trcLevel the level of the message
     */
    public void setLevel( int trcLevel )
    {
        level = trcLevel;
    }

    /**
     * Sets the text member to a requested value.
     * @param theText the text to set
     */
    public void setText( String theText )
    {
        text = theText;
    }

    /**
     * Gets the level member value.
     * @return the level value
     */
    public int getLevel()
    {
        return level;
    }

    /**
     * Gets the text member value.
     * @return the text value
     */
    public String getText()
    {
        return text;
    }
}
