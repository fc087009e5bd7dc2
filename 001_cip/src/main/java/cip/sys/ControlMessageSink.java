/*
 * Turns control-family messages back into calls on a ModuleControl. The instance method only
 * forwards to the static dispatch, so code that holds just a listener and a message can route it
 * without creating a sink object. The mapping from message id to call lives in the switch.
 */
package cip.sys;

public final class ControlMessageSink implements MessageSink  {
	
	/**
	 * The one target every message through this sink is dispatched to, fixed at construction.
	 */
	private final ModuleControl control;
	
/**********************************
*
*	Constructor
*
**********************************/
	public ControlMessageSink(ModuleControl control) {
		this.control = control;
	}
	
/**********************************
*
*	MessageSink Methods
*
**********************************/
	public void sinkMessage(Message msg) {
		dispatch(control, msg);			
	}
	
/**********************************
*
*	Static Methods
*
**********************************/
	public static void dispatch(ModuleControl listener, Message msg) {
		// Only messages whose family id equals controlFamily's id (1541) are handled; any other
		// family is ignored without a trace, so the cast below never meets a message of another
		// family.
		if(msg.getFamily().getId() == ModuleControl.controlFamily.getId()) {
			MessageWithParams msg1 = (MessageWithParams)msg;
			// Message ids map onto calls: 14 requestHardReset, 13 requestSoftReset, 3 requestDhcp,
			// 5 stopRegistration, 4 resetComplete, 6 startRegistration, 7 pauseRegistration,
			// 8 resetReady, 10 and 11 listeners, 12 reload, 2 requestFactoryReset, 1 requestLoadUpdateReset.
			// Unknown ids do nothing.
			switch(msg1.getID()) {
				case 14:
					listener.requestHardReset();
					break;
				case 13:
					listener.requestSoftReset();
					break;
				case 3:
                    // Ids 3, 10 and 11 read their argument from the first parameter; a message
                    // built with a different type there fails with ClassCastException at the cast.
                    listener.requestDhcp((DhcpState) msg1.getParam1());
					break;
				case 5:
					listener.stopRegistration();
					break;
				case 4:
					listener.resetComplete();
					break;
				case 6:
					listener.startRegistration();
					break;				
				case 7:
					listener.pauseRegistration();
					break;
				case 8:
					listener.resetReady();
					break;

                case 10:

                    listener.addStatusListener((StatusListener) msg1.getParam1());
                    break;

                case 11:
                    listener.removeStatusListener((StatusListener) msg1.getParam1());
                    break;
		
				case 12:
					listener.reload();
					break;
				case 2:
					listener.requestFactoryReset();
					break;
				case 1:
					listener.requestLoadUpdateReset();
					break;
			}
		}
	}
}
