package cip.trace;

/**
 * A TraceMessage about the call-control connection, sent on to the server as connection info:
 * message id, type (level), detail (code) and value (subcode).
 */
public class ConnectionTraceMessage extends TraceMessage
{
    /**
     * @param message the message the text is built from
     * @param type the level of the message
     * @param messageId the message id sent on
     * @param detail the detail sent on
     * @param value the value sent on
     */
    public ConnectionTraceMessage( int message, int type, int messageId, int detail, int value )
    {
        // The id is not passed to super, so it is set here; detail becomes the code and value the
        // subcode, which getDetail and getValue read back.
        super( message, type, detail, value );
        this.messageId = messageId;
    }

    /**
     * @param messageId the message the text is built from, also the id sent on
     * @param type the level of the message
     * @param detail the detail sent on
     * @param value the value sent on
     */
    public ConnectionTraceMessage( int messageId, int type, int detail, int value )
    {
        // The id also picks the message text: (12, type, d, v) gives message 12 and id 12.
        this( messageId, type, messageId, detail, value );
    }

    public int getDetail()
    {
        return getCode();
    }

    public int getValue()
    {
        return getSubcode();
    }
}
