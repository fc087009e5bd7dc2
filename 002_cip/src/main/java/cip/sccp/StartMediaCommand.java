/*
 * Decodes a call state change. When call features are enabled, or the state is not off-hook, it
 * notifies the DTMF dialer and then the call agent. Otherwise it only sends the call state through
 * the CC events object. decode maps the first int to a CallState and reads the call id pair. From
 * version 3 it also reads a forced value, and from version 5 a precedence code plus one boolean.
 */
package cip.sccp;

import callagent.CallState;
import callagent.Precedence;

import java.io.IOException;

/**
 * <p>Desc: StartMediaCommand</p>
 */
final class StartMediaCommand extends CcMessage
{
    /**
     * Every code, known or not, maps to a state, so this is never null after decode.
     */
    private CallState callEvent;
    /** Flag read for ACK events */
    private boolean forced;
    private Precedence priority;
    
    /**
     * Initialize this command.
     */
    StartMediaCommand ()
    {
        // Defaults kept by messages older than version 3, which carry neither field.
        forced = false;
        priority = Precedence.ROUTINE;
    }    
    
    /**  @inheritDoc */
    @Override
    void decode (MessageReader reader) throws IOException
    {
        // Codes 6, 7, 9, 10, 11, 12 and 14 carry no state of their own and read as PROCEEDING; an
        // unknown code becomes INACTIVE, not an error.
        switch (reader.readInt ())
        {
        case 1 : callEvent = CallState.OFFHOOK_STATE; break;
        case 2 : callEvent = CallState.INACTIVE; break;
        case 3 : callEvent = CallState.RINGOUT; break;
        case 4 : callEvent = CallState.RINGIN; break;
        case 5 : callEvent = CallState.CONNECTED; break;
        case 6 : callEvent = CallState.PROCEEDING; break;
        case 7 : callEvent = CallState.PROCEEDING; break;
        case 8 : callEvent = CallState.LOCAL_HOLD; break;
        case 9 : callEvent = CallState.PROCEEDING; break;
        case 10 : callEvent = CallState.PROCEEDING; break;
        case 11 : callEvent = CallState.PROCEEDING; break;
        case 12 : callEvent = CallState.PROCEEDING; break;
        case 13 : callEvent = CallState.REMOTE_IN_USE; break;
        case 14 : callEvent = CallState.PROCEEDING; break;
        case 15 : callEvent = CallState.HOLD_REVERTED; break;
        case 16 : callEvent = CallState.WHISPER; break;
        default: 
            callEvent = CallState.INACTIVE;
            break;
        }
        callHandle = reader.readIdPair ();
        if (reader.protocolVersion() >= 3)
        {
            // The int is always read so later fields stay aligned, but only REMOTE_IN_USE uses it,
            // and only the exact value 1 means true, so 2 gives false.
            if (callEvent.equals(CallState.REMOTE_IN_USE))
                forced = reader.readInt () == 1;
            else
                reader.readInt();
            // Version 3 and 4 messages end with ROUTINE.
            priority = Precedence.ROUTINE;
            if (reader.protocolVersion() >= 5)
            {
                // Code 0 maps to FLASH_OVERRIDE and so on through 4 for ROUTINE. Any other code
                // also becomes ROUTINE.
                switch (reader.readInt())
                {
                case 0: priority = Precedence.FLASH_OVERRIDE; break;
                case 1: priority = Precedence.FLASH; break;
                case 2: priority = Precedence.OVERRIDE; break;
                case 3: priority = Precedence.PRIORITY; break;
                case 4: priority = Precedence.ROUTINE; break;
                default:
                    priority = Precedence.ROUTINE;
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
        // Example: with callFeaturesEnabled false, code 1 (OFFHOOK_STATE) skips the dialer and
        // call agent and only sends the call state. Code 3 (RINGOUT) reaches both whatever the
        // flag is.
        if (SccpMessageFactory.callFeaturesEnabled
        || !callEvent.equals(CallState.OFFHOOK_STATE))
        {
            // inform dtmf generator
            DtmfDialer.getInstance().onCallStateChanged (callEvent, callHandle);
         
            // alert call agent
            getCallAgent().updateCallState (callHandle, callEvent, forced, priority);
        }
        else
        {
            // inform listener directly
            getCcEvents().sendCallState(callHandle);
        }
    }
}
