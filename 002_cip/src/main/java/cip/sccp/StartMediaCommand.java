package cip.sccp;

import cip.callagent.CallEventType;
import cip.callagent.CallPriority;

import java.io.IOException;

/**
 * <p>Desc: StartMediaCommand</p>
 */
final class StartMediaCommand extends CcMessage
{
    private CallEventType callEvent;
    /** Flag read for ACK events */
    private boolean forced;
    private CallPriority priority;
    
    /**
     * Initialize this command.
     */
    StartMediaCommand ()
    {
        forced = false;
        priority = CallPriority.NORMAL;
    }    
    
    /**  @inheritDoc */
    @Override
    void decode (MessageReader reader) throws IOException
    {
        // Codes 3, 6, 7, 9, 10, 11 and 14 all collapse to OTHER; an unknown code becomes IDLE, not
        // an error.
        switch (reader.readInt ())
        {
        case 1 : callEvent = CallEventType.START; break;
        case 2 : callEvent = CallEventType.IDLE; break;
        case 3 : callEvent = CallEventType.OTHER; break;
        case 4 : callEvent = CallEventType.STOP; break;
        case 5 : callEvent = CallEventType.PAUSE; break;
        case 6 : callEvent = CallEventType.OTHER; break;
        case 7 : callEvent = CallEventType.OTHER; break;
        case 8 : callEvent = CallEventType.RESET; break;
        case 9 : callEvent = CallEventType.OTHER; break;
        case 10 : callEvent = CallEventType.OTHER; break;
        case 11 : callEvent = CallEventType.OTHER; break;
        case 12 : callEvent = CallEventType.FAIL; break;
        case 13 : callEvent = CallEventType.ACK; break;
        case 14 : callEvent = CallEventType.OTHER; break;
        case 15 : callEvent = CallEventType.TIMEOUT; break;
        case 16 : callEvent = CallEventType.ERROR; break;
        default: 
            callEvent = CallEventType.IDLE;
            break;
        }
        // The call id follows the event code, so the switch must consume exactly one int first.
        callHandle = reader.readCallId ();
        if (reader.protocolVersion() >= 3)
        {
            // The int is read for every event to keep the stream aligned, but it only sets the
            // flag for ACK, where 1 means forced.
            if (callEvent.equals(CallEventType.ACK))
                forced = reader.readInt () == 1;
            else
                reader.readInt();
            // Reset here so a version 3 or 4 peer always yields NORMAL priority.
            priority = CallPriority.NORMAL;
            if (reader.protocolVersion() >= 5)
            {
                // Wire values run from 0 for URGENT up to 4 for NORMAL; any other value also maps
                // to NORMAL.
                switch (reader.readInt())
                {
                case 0: priority = CallPriority.URGENT; break;
                case 1: priority = CallPriority.HIGH; break;
                case 2: priority = CallPriority.MEDIUM; break;
                case 3: priority = CallPriority.LOW; break;
                case 4: priority = CallPriority.NORMAL; break;
                default:
                    priority = CallPriority.NORMAL;
                }
                
                // flag read and ignored
                reader.readBoolean();
            }
        }
    }

    /**  @inheritDoc */
    @Override
    void execute () 
    {
        // START goes through the call agent only when call features are on; otherwise it skips the
        // dialer and agent and just reports the start.
        if (SccpMessageFactory.callFeaturesEnabled
        || !callEvent.equals(CallEventType.START))
        {
            // inform dtmf generator
            DtmfDialer.getInstance().onCallStateChanged (callEvent, callHandle);
         
            // alert call agent
            getCallAgent().startCall (callHandle, callEvent, forced, priority);
        }
        else
        {
            // inform listener directly
            getCcEvents().onCallStart(callHandle);
        }
    }
}
