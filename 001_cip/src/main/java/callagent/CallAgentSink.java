/*
 * Routes each incoming message to one CallAgentListener2 by decoding it. Messages whose family id
 * matches CallAgentListener2.factory are cast to MessageWithParams and switched on their id, and
 * each case unboxes the parameters in a fixed positional order and calls one listener method.
 * Messages of other families are dropped silently. The sender and this switch must agree on ids
 * and parameter types, because a mismatch throws ClassCastException, or NullPointerException when
 * a missing parameter is unboxed.
 */
package callagent;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
 * This class implements a full message sink for the
 * call control interface.
 */

public final class CallAgentSink implements MessageSink
{
    /**
     * Single receiver for every decoded message, fixed at construction.
     */
    private final CallAgentListener2 listener;

//---------------------------------------------

    public CallAgentSink( CallAgentListener2 listener )
    {
        this.listener = listener;
    }

//---------------------------------------------

    @Override
    public void sinkMessage( Message msg )
    {
        dispatchMessage( listener, msg );
    }

//---------------------------------------------

    private static void dispatchMessage( CallAgentListener2 listener, Message msg )
    {
        // Families are compared by numeric id rather than by object identity, so any family
        // instance reporting the same id is accepted.
        short familyID = msg.getFamily().getId();

        if( familyID == CallAgentListener2.factory.getId() )
        {
            // The cast happens only after the family check, and every case reads its parameters
            // from this view; a message of the right family that is not a MessageWithParams would
            // throw here.
            MessageWithParams ctrlMsg = (MessageWithParams)msg;

            switch( msg.getID() )
            {
                // Ids 1 and 3 take no parameters, so nothing is read from the message.
                case 1:
                    listener.inService();
                    return;

                // Id 2 needs two Integers; for example, params 3 and 7 lead to startService(3, 7).
                case 2:
                    listener.startService( ((Integer)ctrlMsg.getParam1()).intValue(),
                                           ((Integer)ctrlMsg.getParam2()).intValue());
                    return;

                case 3:
                    listener.outOfService();
                    return;

                case 4:
                    listener.resetRequest( (ResetReason)ctrlMsg.getParam1() );
                    return;

                // Id 5 needs eleven values, more than getParam1 to getParam6 provide, so the
                // message must be a CallAgentMessage whose extraOne to extraFive fields carry the
                // last five; a plain MessageWithParams throws ClassCastException here.
                case 5:
                {
                    CallAgentMessage theCtrlMsg = (CallAgentMessage) ctrlMsg;
                    listener.addLine( ((Integer)theCtrlMsg.getParam1()).intValue(),
                                              ((Integer)theCtrlMsg.getParam2()).intValue(),
                                              (String)theCtrlMsg.getParam3(),
                                              (String)theCtrlMsg.getParam4(),
                                              (String)theCtrlMsg.getParam5(),
                                              ((Boolean)theCtrlMsg.getParam6()).booleanValue(),
                                              ((Boolean)theCtrlMsg.extraOne).booleanValue(),
                                              ((Boolean)theCtrlMsg.extraTwo).booleanValue(),
                                              ((Boolean)theCtrlMsg.extraThree).booleanValue(),
                                              ((Boolean)theCtrlMsg.extraFour).booleanValue(),
                                              ((Integer)theCtrlMsg.extraFive).intValue() );
                }
                return;

                // Ids 6 and 8 share one shape: two Integers followed by two Strings.
                case 6:
                    listener.setSpeedDial( ((Integer)ctrlMsg.getParam1()).intValue(),
                                              ((Integer)ctrlMsg.getParam2()).intValue(),
                                              (String)ctrlMsg.getParam3(), (String)ctrlMsg.getParam4() );
                return;

                // Id 7 reads nine positional params: Integers everywhere except a String in slot
                // three and an AppState in slot six.
                case 7:
                    listener.setDynamicFeature( ((Integer)ctrlMsg.getParam1()).intValue(),
                                               ((Integer)ctrlMsg.getParam2()).intValue(),
                                               (String)ctrlMsg.getParam3(),
                                               ((Integer)ctrlMsg.getParam4()).intValue(),
                                               ((Integer)ctrlMsg.getParam5()).intValue(),
                                               (cip.app.AppState)ctrlMsg.getParam6(),
                                               ((Integer)ctrlMsg.getParam7()).intValue(),
                                               ((Integer)ctrlMsg.getParam8()).intValue(),
                                               ((Integer)ctrlMsg.getParam9()).intValue() );
                return;

                case 8:
                    listener.setUri( ((Integer)ctrlMsg.getParam1()).intValue(),
                                               ((Integer)ctrlMsg.getParam2()).intValue(),
                                               (String)ctrlMsg.getParam3(),
                                               (String)ctrlMsg.getParam4() );
                return;

                // Id 9 takes an Integer, a CallForwardType and a String, in that order.
                case 9:
                    listener.setForward( ((Integer)ctrlMsg.getParam1()).intValue(),
                                               (CallForwardType)ctrlMsg.getParam2(),
                                               (String)ctrlMsg.getParam3() );
                return;

                case 10:
                    listener.setMessageCount( ((Integer)ctrlMsg.getParam1()).intValue(),
                                           ((Integer)ctrlMsg.getParam2()).intValue());
                    return;

                // Ids 11 and 12 carry the same CallAgentStatusListener type, one to register it
                // and one to clear it.
                case 11:
                    listener.setPhoneListener( (CallAgentStatusListener)ctrlMsg.getParam1() );
                    return;

                case 12:
                    listener.clearPhoneListener( (CallAgentStatusListener)ctrlMsg.getParam1() );
                    return;

                case 13:
                    listener.setStreamingEnabled( ((Boolean)ctrlMsg.getParam1()).booleanValue() );
                    return;

                case 14:
                    listener.changeLineNotify( ((Integer)ctrlMsg.getParam1()).intValue(),
                                                  ((Boolean)ctrlMsg.getParam2()).booleanValue() );
                    return;

                case 15:
                    listener.removeLine( ((Integer)ctrlMsg.getParam1()).intValue() );
                    return;

                case 16:
                    listener.setProtocol( (String)ctrlMsg.getParam1(), (String)ctrlMsg.getParam2() );
                    return;

                case 17:
                    listener.setAbbreviatedDial( ((Boolean)ctrlMsg.getParam1()).booleanValue() );
                    return;

				case 18:
					listener.setUnicodeSupported(((Boolean) ctrlMsg.getParam1()).booleanValue());
					return;

				case 19:
					listener.setCallFeaturesEnabled(((Boolean) ctrlMsg.getParam1()).booleanValue());
					return;

				// Id 20 takes three Integers followed by an AppState.
				case 20:
					listener.setCallAttributes(((Integer) ctrlMsg.getParam1()).intValue(), ((Integer) ctrlMsg.getParam2()).intValue(), 
											  ((Integer) ctrlMsg.getParam3()).intValue(), (cip.app.AppState) ctrlMsg.getParam4());
					return;

				// Ids outside 1 to 20 fall through here and are ignored without error.
				default:
                    return;
            }
        }
    }
}
