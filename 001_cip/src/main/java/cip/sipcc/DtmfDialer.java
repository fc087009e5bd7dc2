/*
 * Plays a dial string into a call one character at a time, driven by one SystemTimer created in
 * initialize. startDial stores the string and arms a 3000 ms wait. onCallState, called once the
 * call is off hook or connected, names the handle and starts sending 200 ms later. timerFired then
 * steps through dialState: each keypad digit is reported, toned for 60 ms and silenced for 60 ms,
 * and a comma pauses 1000 ms. At the end the whole string, or a DIAL soft-key event, goes to
 * native call control, and reset reports the call inactive to the sink.
 */
package cip.sipcc;

import cip.app.KeypadKey;
import callagent.CallAgentId;
import callagent.CallAgentListener;
import callagent.CallIdentity;
import callagent.CallState;
import callagent.CallStateListener;
import callagent.CtiResult;
import cip.callui.InputModeProperty;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import cip.sys.MessageQueueManager;
import cip.sys.SystemException;
import cip.sys.SystemManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

/**
 * Dials a digit string on a call by timed keypresses and DTMF bursts.
 */
final class DtmfDialer implements TimerListener
{
    /**
     * The one shared dialer; the off-hook processor reads its display details and forwards call
     * states to it.
     */
    private final static DtmfDialer instance = new DtmfDialer();

    private TimerEventSource dialTimer;

    private SystemTimer timer;

    private String dialString;

    private int dialIndex;

    private CallStateListener callSink;

    private MessageQueueManager scheduler;

    private CallAgentListener callAgent;
    
    private CallAgentId dialCall;
    
    private KeypadKey currentKey;

    /**
     * 0 idle, 1 waiting for a call state after startDial, 2 a DTMF burst is playing, 3 ready for
     * the next character, 4 pausing after a comma.
     */
    private int dialState = 0;
    
    private boolean isDialableString = false;
    
    private String displayName = "";
    private int displayFlags = 0;
    /**
     * 0 plays bursts with ToneDirection.RFC2833; any other value uses PCM_RFC2833_AUTO_SELECT.
     */
    private int dtmfMode = 1;
    
    private boolean sendFlag = false;
    
    private int dialMode = 0;
    
    /**
     * Starts as a comma, so a leading comma or a run of commas sends no DIAL event.
     */
    private char lastChar = ',';

    private DtmfDialer()
    {
    }

    static DtmfDialer getInstance()
    {
        return instance;
    }
    
    /**
     * Returns true at the first character that has no keypad key and is not a comma, but only
     * while dialMode is 0; otherwise it returns false. A true result makes timerFired send the
     * whole string with ccDialStr instead of pressing keys.
     */
    boolean isDialable(String number)
    {
        for (int i = 0; i < number.length(); i++)
        {
            if (KeypadKey.fromChar(number.charAt(i)) == null &&
                	number.charAt(i) != ',' && 
                	dialMode == 0)
            {
               return true;
            }
        }
        return false;
    }

    /**
     * Keeps only characters that map to a KeypadKey after lowercasing and writes each as its key's
     * keyChar. Null and empty input come back unchanged.
     */
    String toKeypadDigits(String string)
    {
        if (string == null || string.length() <= 0)
            return string;

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < string.length(); i++)
        {
            // Force the string to lowercase to accept upper case and lower
            // case.
            KeypadKey key = KeypadKey.fromChar(string.toLowerCase().charAt(i));

            if (key == null)
                continue;

            sb.append(key.keyChar);
        }

        return sb.toString();
    }

    /**
     * Must follow initialize, because it schedules on the timer created there.
     */
    void startDial(String digits, CallStateListener sink, CallAgentListener cc)
    {
        dialString = digits;
        dialIndex = 0;
        // determine if the number is dialable as a string
        isDialableString = isDialable(digits);

        // dialInputMode is a UI-only property
        // in case the UI is not present we'll pass the string to the CC
        boolean shouldDirectDial = true;
        
        // Without the UI property, shouldDirectDial stays true, so a string that is not sent whole
        // is still reduced to keypad digits.
        InputModeProperty dialInputMode =
            (InputModeProperty) SystemManager.getPropertyManager().getProperty(
                "device.system.modules.callui.dialinputmode");
    
        if (dialInputMode != null)
        {
            shouldDirectDial = dialInputMode.isDirectDial();
        }
        
        if (!isDialableString && shouldDirectDial==true )
            dialString = toKeypadDigits(digits);

        callSink = sink;
        callAgent = cc;

        dialState = 1;

        // If no OFFHOOK or CONNECTED state arrives within 3000 ms, timerFired finds state 1 with a
        // call agent set and takes the final branch, which calls reset.
        timer.schedule(3000L, 1);
    }

    void startDialWithState(String digits, CallStateListener sink, CallState state, CallAgentId call,
        CallAgentListener cc)
    {
        startDial(digits, sink, cc);
        onCallState(state, call);
    }

    /**
     * Tells the sink the call is INACTIVE and clears callAgent, which makes any later timer fire
     * return at once. dialState, dialString and dtmfMode are left unchanged.
     */
    void reset()
    {
        callSink.onStateChanged(CtiResult.OK, CallIdentity.EMPTY, CallState.INACTIVE, "");
        this.callAgent = null;
        this.displayName = "";
        this.lastChar = ',';
        this.displayFlags = 0;
        this.sendFlag = false;
        this.dialMode = 0;
    }

    void initialize(MessageQueueManager scheduler)
    {
        this.scheduler = scheduler;
        dialTimer = (TimerEventSource) scheduler.attachDevice(new TimerDispatcher(
        this), TimerListener.timerFamily);
        timer = new SystemTimer(dialTimer, "Dialer.initialize");
    }

    void shutdown()
    {
        timer.cancel();
        scheduler.detachDevice(dialTimer);
        scheduler = null;
        callAgent = null;
    }

    /**
     * Acts only in state 1 and only for OFFHOOK or CONNECTED. Only the off-hook path copies the
     * stored display details onto the handle.
     */
    void onCallState(CallState state, CallAgentId h)
    {
        if (dialState == 1 && state == CallState.OFFHOOK_STATE)
        {
            dialState = 3;
            h.setDetails(this.displayName, this.displayFlags);
            this.dialCall = h;
            timer.schedule(200L);
        }
        if (dialState == 1 && state.equals(CallState.CONNECTED))
        {
            // The call may already be connected.
            dialState = 3;
            this.dialCall = h;
            timer.schedule(200L);
        }
        return;   
    }

    /**
     * Example with dialString "12,3", sent key by key: 1 and 2 each take a 60 ms burst and a 60 ms
     * gap. The comma follows 2, so a DIAL event goes out and then 1000 ms pass. 3 is keyed, and at
     * the end another DIAL event is sent and reset runs.
     */
    @Override
    public void timerFired(SystemTimer timer)
    {
        if (this.callAgent == null)
        {
            if (dialState == 1)
                dialState = 0;
            return;
        }

        // The comma pause ends by returning to state 3 and handling the next character in the same
        // fire.
        if (dialState == 4)
        {
            dialState = 3;
            timerFired(timer);
        }
        else if (dialState == 3)
        {
            // In whole-string mode native call control gets the full string. In key-by-key mode
            // only a DIAL soft-key event is sent, because the digits were already pressed.
            if (dialIndex == dialString.length())
            {
                if (isDialableString) {
                    NativeCC.ccDialStr(dialCall.intValue(), dialCall.getKind(), dialString);
                }
                else {
                    NativeCC.ccSkEvent(dialCall.intValue(), dialCall.getKind(), "DIAL", 100);
                }
                
                reset();
            }
            else
            {
                final char c = dialString.charAt(dialIndex++);
                
                if (!isDialableString)
                {
                	// Send a dial when a pause follows a digit.
                   if ((lastChar != ',') && (c == ','))
                       NativeCC.ccSkEvent(dialCall.intValue(), dialCall.getKind(), "DIAL", 100);

                	// A comma pauses dialing
                   if (c == ',')
                   {
                       this.dialState = 4;
                       lastChar = c;
                       timer.schedule(1000L, 1);
                       return;
                   }
                	 
                   lastChar = c;

                   currentKey = KeypadKey.fromChar(c);
                   
                   if (currentKey != null)
                   {
                       // Report the digit to the call agent and the native
                       // stack, then play its DTMF burst.
                       this.callAgent.sendDigit(this.dialCall, c);

                       NativeCC.ccKeypress(dialCall.intValue(), dialCall.getKind(), c);
                       try
                       {
                           if (dtmfMode == 0)
                           {
                               mediaInput().dtmfBurst(currentKey,
                                   ToneDirection.RFC2833,60);
                           }
                           else
                           {
                               mediaInput().dtmfBurst(currentKey,
                                   ToneDirection.PCM_RFC2833_AUTO_SELECT,60);
                           }
                       }
                       catch (MediaManagerException e) { }
                       catch (SystemException e) { }

                       this.dialState = 2;
                       timer.schedule(60L, 1);
                  }
                  else
                  {
                      // A character with no keypad key is skipped by moving straight to the next
                      // one.
                      timerFired(timer);
                  }
                } else {
                    // In whole-string mode nothing is sent per character; the recursion runs to
                    // the end, where ccDialStr sends everything.
                    timerFired(timer);
                }
            }
        }
        else if (dialState == 2)
        {
            // Media errors are ignored here as they are for the burst, so dialing moves on even if
            // the tone could not be stopped.
            try
            {
                mediaInput().dtmfOff();
            }
            catch (MediaManagerException e) { }
            catch (SystemException e) { }
            
            dialState = 3;
            timer.schedule(60L, 1);
        }
        else
        {
            // Any state other than 2, 3 or 4, such as 1 after the startDial wait expires, ends the
            // dial.
            reset();
        }
    }

    @Override
    public void timerCanceled(SystemTimer timer)
    {
    }

    private static IMediaManagerUserInput mediaInput()
    {
        IMediaManagerUserInput input = (IMediaManagerUserInput) SystemManager
            .getService(IMediaManagerUserInput.class)
            .getInterface(IMediaManagerUserInput.class);

        return input;
    }
		
    void setDetails(String displayName, int displayFlags) {
    	this.displayName = displayName;
    	this.displayFlags = displayFlags;	
    }
    
    public final String getDisplayName() {
    	return this.displayName;
    }
    
    public final int getDisplayFlags() {
    	return this.displayFlags;
    }

    void setDtmfMode(int dtmfMode) {
        this.dtmfMode = dtmfMode;
    }

    /**
     * Mode 2 sets sendFlag. Any other mode resets dtmfMode to 1, so a setDtmfMode(0) made earlier
     * is lost.
     */
    void setDialMode(int dialMode) {
        this.dialMode = dialMode;
        if (dialMode == 2) {
            this.sendFlag = true;
        } else {
            this.dtmfMode = 1;
        }
    }
}
