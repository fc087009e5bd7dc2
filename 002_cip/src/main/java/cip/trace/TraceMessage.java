package cip.trace;

import cip.l10n.Phrases;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * TraceMessage is a TraceRecord plus a formatted text and an integer
 * code/subcode.
 */
public class TraceMessage extends TraceRecord
{
    /** Message code. */
    private int code = 0;
   /** Message subcode. */
    private int subcode = 0;
    /** The message number the text was built from. */
    int messageId = 0;
    
    private static StringProperty versionProperty;
    private static StringProperty hostnameProperty;
    private static String versionLabel;
    private static String errorPrefix;
    /**
     * Built once per class load; if a property is missing, both fall back to a single space so
     * buildMessage still works.
     */
    static
    {
        try
        {
            versionProperty = (StringProperty) SystemManager.getPropertyManager()
                    .getProperty( "device.settings.versionid" );
            hostnameProperty = (StringProperty) SystemManager.getPropertyManager()
                .getProperty( "device.settings.network.hostname" );
        }
        catch( PropertyException e )
        {
            // if the property not available simply set a space...
            versionProperty = new StringProperty( " " );
            hostnameProperty = new StringProperty( " " );
        }
        // Message ids 459 and 525 are looked up once here and shared by every trace.
        versionLabel = Phrases.getPhrase(459);
        errorPrefix = Phrases.getPhrase(525);
    }

    /**
     * @param message the message to load with information related to the message generated
     * @param level the level of the message
     * @param code the code of the message
     * @param subcode the subcode of the message
     */
    public TraceMessage( int message, int level, int code, int subcode )
    {
        // These constructors set level and text through TraceRecord setters, because buildMessage
        // needs the instance.
        super.setLevel( level );
        super.setText( buildMessage( message, null ) );
        this.code = code;
        this.subcode = subcode;
        this.messageId = message;
    }

    /**
     * @param message the message to load with information related to the message
     *          generated
     * @param level the level of the message
     */
    public TraceMessage( int message, int level )
    {
        this( message, level, 0, 0 );
    }

    /**
     * @param message the message to load with information related to the message generated
     * @param detail the detail of the message
     * @param level the level of the message
     * @param code the code of the message
     * @param subcode the subcode of the message
     */
    public TraceMessage( int message, String detail, int level, int code, int subcode )
    {
        super.setLevel( level );
        super.setText( buildMessage( message, detail ) );
        this.code = code;
        this.subcode = subcode;
        this.messageId = message;
    }

    /**
     * @param message the message to load with information related to the message generated
     * @param detail the detail of the message
     * @param level the level of the message
     */
    public TraceMessage( int message, String detail, int level )
    {
        this( message, detail, level, 0, 0 );
    }

    /**
     * Creates the preconfigured text string of the TraceMessage.
     *
     * @param message the message to format
     * @param detail additional detail
     * @return the TraceMessage details in formatted String format
     */
    private String buildMessage( int message, String detail )
    {
        String msg = "";
        // Codes 10 to 26 and 30 get the error prefix in front. 32, and any code not listed, leaves
        // msg empty but still produces a header.
        switch ( message )
        {
            case 0:
                msg = Phrases.getPhrase(524);
                break;
            case 1:
                msg = Phrases.getPhrase(500);
                break;
            case 2:
                msg = Phrases.getPhrase(429);
                break;
            case 3:
                msg = Phrases.getPhrase(427);
                break;
            case 4:
                msg = Phrases.getPhrase(426);
                break;
            case 5:
                msg = " ";
                break;
            case 6:
                msg = Phrases.getPhrase(467);
                break;
            case 7:
                msg = Phrases.getPhrase(403);
                break;
            case 8:
                msg = Phrases.getPhrase(468);
                break;
            case 9:
                msg = Phrases.getPhrase(469);
                break;

            case 10: // errors are prepended with the error prefix
                msg = errorPrefix + Phrases.getPhrase(464);
                break;
            case 11:
                msg = errorPrefix + Phrases.getPhrase(512);
                break;
            case 12:
                msg = errorPrefix + Phrases.getPhrase(513);
                break;
            case 13:
                msg = errorPrefix + Phrases.getPhrase(514);
                break;
            case 14:
                msg = errorPrefix + Phrases.getPhrase(465);
                break;
            case 15:
                msg = errorPrefix + Phrases.getPhrase(536);
                break;
            case 16:
                msg = errorPrefix + Phrases.getPhrase(515);
                break;
            case 17:
                msg = errorPrefix + Phrases.getPhrase(516);
                break;
            case 18:
                msg = errorPrefix + Phrases.getPhrase(517);
                break;
            case 19:
                msg = errorPrefix + Phrases.getPhrase(518);
                break;
            case 20:
                msg = errorPrefix + Phrases.getPhrase(519);
                break;
            case 21:
                msg = errorPrefix + Phrases.getPhrase(520);
                break;
            case 22:
                msg = errorPrefix + Phrases.getPhrase(521);
                break;
            case 23:
                msg = errorPrefix + Phrases.getPhrase(522);
                break;
            case 24:
                msg = errorPrefix + Phrases.getPhrase(523);
                break;
            case 25:
                msg = errorPrefix + Phrases.getPhrase(463);
                break;
            case 26:
                msg = errorPrefix + Phrases.getPhrase(466);
                break;
            case 27:
                msg = Phrases.PHRASE_605.format( " ", " " );
                break;
            case 28:
                msg = Phrases.PHRASE_606.format( 0, " " );
                break;
            case 29:
                msg = Phrases.getPhrase(421);
                break;
            case 30:
                msg = errorPrefix + Phrases.getPhrase(514);
                break;
            case 31:
                msg = Phrases.getPhrase(710);
                break;
            case 33:
                msg = Phrases.getPhrase(413);
                break;
            case 34:
                msg = Phrases.getPhrase(755);
                break;
        }

        // A non-null detail is appended after a colon; for an unlisted code this gives text that
        // starts with ": ".
        if ( detail != null )
            msg += ": " + detail;
        
        // The layout is "<code>: <host part><versionLabel> <version> <msg>". For example, code 3
        // gives "3: " followed by the host part, the version and then message 427.
        StringBuffer retVal = new StringBuffer();
        retVal.append( message );
        retVal.append(": ");
        retVal.append( Phrases.PHRASE_462.format( hostnameProperty.toString() ) );
        retVal.append( versionLabel + " " );
        retVal.append( versionProperty );
        retVal.append( " " + msg );
        return retVal.toString();
    }

    /**
     * @return The code related to the message
     */
    public int getCode()
    {
        return code;
    }

    /**
     * @return The message number the text was built from
     */
    public int getMessageId()
    {
        return messageId;
    }

    /**
     * @return The level of the message
     */
    public int getType()
    {
        return getLevel();
    }

    /**
     * @return The subCode related to the message
     */
    public int getSubcode()
    {
        return subcode;
    }
}
