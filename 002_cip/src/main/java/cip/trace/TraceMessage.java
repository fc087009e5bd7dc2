package cip.trace;

import cip.l10n.Messages;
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
        versionLabel = cip.l10n.Messages.get(459);
        errorPrefix = cip.l10n.Messages.get(525);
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
                msg = cip.l10n.Messages.get(524);
                break;
            case 1:
                msg = cip.l10n.Messages.get(500);
                break;
            case 2:
                msg = cip.l10n.Messages.get(429);
                break;
            case 3:
                msg = cip.l10n.Messages.get(427);
                break;
            case 4:
                msg = cip.l10n.Messages.get(426);
                break;
            case 5:
                msg = " ";
                break;
            case 6:
                msg = cip.l10n.Messages.get(467);
                break;
            case 7:
                msg = cip.l10n.Messages.get(403);
                break;
            case 8:
                msg = cip.l10n.Messages.get(468);
                break;
            case 9:
                msg = cip.l10n.Messages.get(469);
                break;

            case 10: // errors are prepended with the error prefix
                msg = errorPrefix + cip.l10n.Messages.get(464);
                break;
            case 11:
                msg = errorPrefix + cip.l10n.Messages.get(512);
                break;
            case 12:
                msg = errorPrefix + cip.l10n.Messages.get(513);
                break;
            case 13:
                msg = errorPrefix + cip.l10n.Messages.get(514);
                break;
            case 14:
                msg = errorPrefix + cip.l10n.Messages.get(465);
                break;
            case 15:
                msg = errorPrefix + cip.l10n.Messages.get(536);
                break;
            case 16:
                msg = errorPrefix + cip.l10n.Messages.get(515);
                break;
            case 17:
                msg = errorPrefix + cip.l10n.Messages.get(516);
                break;
            case 18:
                msg = errorPrefix + cip.l10n.Messages.get(517);
                break;
            case 19:
                msg = errorPrefix + cip.l10n.Messages.get(518);
                break;
            case 20:
                msg = errorPrefix + cip.l10n.Messages.get(519);
                break;
            case 21:
                msg = errorPrefix + cip.l10n.Messages.get(520);
                break;
            case 22:
                msg = errorPrefix + cip.l10n.Messages.get(521);
                break;
            case 23:
                msg = errorPrefix + cip.l10n.Messages.get(522);
                break;
            case 24:
                msg = errorPrefix + cip.l10n.Messages.get(523);
                break;
            case 25:
                msg = errorPrefix + cip.l10n.Messages.get(463);
                break;
            case 26:
                msg = errorPrefix + cip.l10n.Messages.get(466);
                break;
            case 27:
                msg = Messages.pairFormat.format( " ", " " );
                break;
            case 28:
                msg = Messages.countFormat.format( 0, " " );
                break;
            case 29:
                msg = cip.l10n.Messages.get(421);
                break;
            case 30:
                msg = errorPrefix + cip.l10n.Messages.get(514);
                break;
            case 31:
                msg = cip.l10n.Messages.get(710);
                break;
            case 33:
                msg = cip.l10n.Messages.get(413);
                break;
            case 34:
                msg = cip.l10n.Messages.get(755);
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
        retVal.append( cip.l10n.Messages.hostFormat.format( hostnameProperty.toString() ) );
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
     * @return The subCode related to the message
     */
    public int getSubcode()
    {
        return subcode;
    }
}
