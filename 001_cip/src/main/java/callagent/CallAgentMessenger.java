package callagent;

import cip.app.AppState;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class CallAgentMessenger
	extends MessageHandler
	implements CallAgentListener2
{
	public CallAgentMessenger(MessageSink sink)
	{
		super(sink);
	}
	
	public void addStatusListener(CallAgentStatusListener listener)
	{
		// Message ids 1 to 20 are decoded by position on the receiving side, so parameter order in
		// each message must not change.
		getSink().sinkMessage(new MessageWithParams(family, this, (short)11, listener));
	}

	public void removeStatusListener(CallAgentStatusListener listener)
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)12, listener));
	}
	
	public void onReady()
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)1));
	}
	
	public void onLineStatus(int lineId, int status)
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)2, new Integer(lineId), new Integer(status)));
	}
	
	public void onNotReady()
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)3));
	}
	
	public void onResetReason(ResetReason reason)
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)4, reason));
	}
	
	/**
	 * Uses CallDetailsMessage rather than MessageWithParams because it carries eleven parameters.
	 */
	public void onCallDetails(int lineId, int callId, String callingDev, String display, String preferDisplay, boolean voice, boolean originator, boolean outbound,
			boolean cirtical, boolean emergency, int count)  
	{
		getSink().sinkMessage(new CallDetailsMessage(family, this, (short)5, new Integer(lineId), new Integer(callId), callingDev, display, preferDisplay, 
				new Boolean(voice), new Boolean(originator), new Boolean(outbound), 
				new Boolean(cirtical), new Boolean(emergency), new Integer(count)));
	}

	public void onCallInfo(int lineId, int callId, String callingDev, String display)
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)6, new Integer(lineId), new Integer(callId), callingDev, display));		
	}
	
	public void onCallStatus(int lineId, int callId, String callingDev, int reason, int precedence, AppState state, int callPrecedenceFlags, int origReason,
			int connectedId)  
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)7, new Integer(lineId), new Integer(callId), callingDev, new Integer(reason), 
				new Integer(precedence), state, new Integer(callPrecedenceFlags), new Integer(origReason), new Integer(connectedId)));
	}
	
	public void onCallState(int lineId, int callId, int callState, AppState state) 
	{
		// The call state message has id 20, after the other ids, though it sits next to call
		// status.
		getSink().sinkMessage(new MessageWithParams(family, this, (short)20, new Integer(lineId), new Integer(callId), new Integer(callState), state));
	}

	public void onCallDisplay(int lineId, int callId, String displayValue, String prompt)
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)8, new Integer(lineId), new Integer(callId), displayValue, prompt));
	}

	public void onCallForward(int lineId, CallForwardType callForwardState, String displayValue)
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)9, new Integer(lineId), callForwardState, displayValue));
	}
	
	public void onCallLine(int lineId, int state)
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)10, new Integer(lineId), new Integer(state)));		
	}

	public void onHeadSet(boolean headSetState)
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)13, new Boolean(headSetState)));		
	}
	
	public void onHookSwitch(int lineId, boolean hookSwitchState)
	{
		// Hook switch and available lines both send id 14, so the receiver cannot tell them apart
		// by id; the second sends one parameter where the first sends two.
		getSink().sinkMessage(new MessageWithParams(family, this, (short)14, new Integer(lineId), new Boolean(hookSwitchState)));		
	}
	
	public void onAvailableLines(int availableLines)
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)14, new Integer(availableLines)));		
	}
	
	public void onResult(String privilegeText, String enterpriseText)
	{
		// Id 15 is not sent from this class.
		getSink().sinkMessage(new MessageWithParams(family, this, (short)16, privilegeText, enterpriseText));		
	}

	public void onSpeakerEnable(boolean speakerState)
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)17, new Boolean(speakerState)));		
	}
	
	public void onPreservationActive(boolean active)
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)18, new Boolean(active)));
	}
	
	public void onCallPreservation(boolean active)
	{
		getSink().sinkMessage(new MessageWithParams(family, this, (short)19, new Boolean(active)));
	}

}
