/*
 * Sends a number as DTMF digits on a call, one timer step at a time, as a single shared instance.
 * initialize must run first, because it creates the timer that startDialing schedules. dialState
 * goes 1 (waiting for the call), 2 (sending digits) and 3 (pause after a comma).
 * onCallStateChanged moves state 1 to state 2, and timerFired sends one digit per firing. endCall
 * reports the call inactive and clears callHandle, so a timer that is still pending only acts as a
 * cancel.
 */
package cip.sccp;

import cip.app.KeypadKey;
import callagent.CallAgentId;
import callagent.CallAgentListener;
import callagent.CallIdentity;
import callagent.CallState;
import callagent.CallStateListener;
import callagent.CtiResult;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import cip.sys.SystemTimer;
import cip.sys.SystemException;
import cip.sys.SystemManager;
import cip.sys.TimerDispatcher;
import cip.sys.MessageQueueManager;
import cip.sys.TimerListener;
import cip.sys.TimerEventSource;

final class DtmfDialer implements TimerListener
{
    final private static DtmfDialer INSTANCE=new DtmfDialer();
	private TimerEventSource dialerAgent;
	private SystemTimer timer;
	private String digits;
	private int digitIndex;
	private CallStateListener callAgent;
	private MessageQueueManager scheduler;
	private CallAgentListener callHandle;
	private CallAgentId callListener;
	private KeypadKey currentTone;
	private String pendingNumber="";
	private int pendingCause=0;
	/**
	 * 0 sends bursts by RFC2833 only. Any other value lets the media manager choose between PCM
	 * and RFC2833.
	 */
	private int toneMode=1;
	private boolean twoStageDial=false;
	private int dialMode=0;
	private int dialState=0;
	/**
	 * Set on every state change, not only in state 1. It is true when the last reported state was
	 * INACTIVE, and the next digit step then ends the call as BUSY.
	 */
	private boolean directDial=false;
	private DtmfDialer(){}
	final static DtmfDialer getInstance()
	{
		return INSTANCE;
	}
	final void startDialing(String number,CallStateListener callAgent,CallAgentListener callHandle)
	{
		// Lower-casing means fromChar only ever sees lower-case letters. Digits and commas are
		// unchanged.
		digits=number.toLowerCase();
		digitIndex=0;
		this.callAgent=callAgent;
		this.callHandle=callHandle;
		dialState=1;
		// If the call does not reach off hook, dialing or connected in time, the timer fires in state 1 and
		// the call is ended.
		timer.schedule(3000,1);
	}
	final void startDialingWithListener(String number,CallStateListener callAgent,CallState cs,CallAgentId listener,CallAgentListener callHandle)
	{
		startDialing(number,callAgent,callHandle);
		onCallStateChanged(cs,listener);
	}
	final void endCall(CtiResult reason)
	{
		// callAgent must have been set by startDialing before this runs.
		callAgent.onStateChanged(reason,CallIdentity.EMPTY,CallState.INACTIVE,"");
		callHandle=null;
		pendingNumber="";
		pendingCause=0;
		toneMode=1;
		twoStageDial=false;
	}
	/**
	 * Must be called before startDialing or shutdown, both of which use the timer created here.
	 */
	final void initialize(MessageQueueManager dialerXref)
	{
		scheduler=dialerXref;
		dialerAgent=(TimerEventSource)scheduler.create(new TimerDispatcher(this),TimerListener.timerFamily);
		timer=new SystemTimer(dialerAgent,"Dialer.initialize");
	}
	final void shutdown()
	{
		timer.cancel();
		scheduler.release(dialerAgent);
		scheduler=null;
		callHandle=null;
	}
	final void onCallStateChanged(CallState cs,CallAgentId listener)
	{
		directDial=cs.equals(CallState.INACTIVE);

		if(dialState==1 && (cs.equals(CallState.DIALING) || cs.equals(CallState.OFFHOOK_STATE)))
		{
			dialState=2;
			// Only DIALING or OFFHOOK_STATE passes the pending number and cause to the listener.
			// The CONNECTED branch below skips this.
			listener.setDetails(pendingNumber,pendingCause);
			this.callListener=listener;
		    timer.schedule(200);
		}
		if(dialState==1 && cs.equals(CallState.CONNECTED))
		{
			dialState=2;

			this.callListener=listener;
		    timer.schedule(200);
		}
	}
	@Override
	public void timerFired(SystemTimer timer)
	{
		// A fire after endCall or shutdown finds callHandle null. It only moves a waiting dialer
		// (state 1) back to idle.
		if(callHandle==null) // this is a cancel
		{
			if(dialState==1)
				dialState=0;
			return;
		}
		if (dialState==3)
		{
			// pause after a comma is over, go on with the next digit
			dialState=2;
			timerFired(timer);
		}
		else if (dialState==2)
		{
			// Checked before the digit index, so an INACTIVE report ends dialing as BUSY even when
			// digits remain.
			if(directDial)
			{
				endCall(CtiResult.BUSY);
			}
			else if(digitIndex==digits.length())
			{
				endCall(CtiResult.OK);
			}
			else
			{
            final char comma=0x2c;

			    // For example, "1,2" sends '1', and 140 later the comma sets state 3. 1000 later
			    // the pause ends and '2' is sent, and 140 after that the index equals the length
			    // and the call ends with OK.
			    char digit=digits.charAt(digitIndex++);
          if (digit==comma)
          {
            dialState=3;
            timer.schedule(1000,1);
            return;
          }

			    currentTone=KeypadKey.fromChar(digit);
				if(currentTone!=null)
				{
					try
					{
						// Media manager errors are swallowed, so the digit is still reported
						// through sendDigit and sendParty below.
						if(toneMode==0)
							getMediaManager().dtmfBurst(currentTone,ToneDirection.RFC2833,75);
						else
							getMediaManager().dtmfBurst(currentTone,ToneDirection.PCM_RFC2833_AUTO_SELECT,75);							
					}		
					catch(MediaManagerException mme)
					{
					}
					catch(SystemException se)
					{
					}
					callHandle.sendDigit(callListener,currentTone.keyChar);

					final CcApi ccApi=CcApi.getInstance();
					ccApi.connection.sendParty(CcApi.translateKeyPadKey(currentTone),callListener);
					
					timer.schedule(140,1);
				}
				else
				{
					// A character with no keypad key is skipped at once by recursing, without a
					// timer step.
					timerFired(timer);
				}
			}
		}
		else
		{
			// Reached when the timer fires in state 0 or 1 with a call still set, for example when
			// the 3000 wait from startDialing runs out.
			endCall(CtiResult.OK);
		}
	}
	@Override
	public void timerCanceled(SystemTimer timer)
	{
	}
    private static IMediaManagerUserInput getMediaManager()
    {
        return (IMediaManagerUserInput)SystemManager.getService(IMediaManagerUserInput.class).getInterface(IMediaManagerUserInput.class);
    }

	void setPendingNumber(String pendingNumber,int pendingCause)
	{
		this.pendingNumber=pendingNumber;
		this.pendingCause=pendingCause;
	}
	void setToneMode(int toneMode)
	{
		this.toneMode=toneMode;
	}
	void setDialMode(int dialMode)
	{
		this.dialMode=dialMode;

		// Only mode 2 sets twoStageDial. Any other mode puts toneMode back to 1.
		if(dialMode==2)
		{
			twoStageDial=true;
		}
		else
		{
			toneMode=1;
		}
	}
}
