/*
 * Declares the service through which call-agent events reach a listener. Most calls name a call by
 * its CallAgentId and carry its state, caller text, menu features, digits, mute or authentication
 * state, while a few report lines and handsets by label and number. As an interface field, the
 * shared factory is implicitly static and final, so every implementer sees the one CallAgentFamily
 * instance as this listener's message family.
 */
package callagent;

import cip.app.ListenerMenuItem;
import cip.sys.MessageFamily;
import cip.sys.Service;

public interface CallAgentListener extends Service {

    /** The message family used for this listener.
     */
    public final static MessageFamily factory = new CallAgentFamily();

    void showDevice(CallAgentListener3 listener);

    void hideDevice(CallAgentListener3 listener);

    void updateCallState(CallAgentId id,
            CallState state,
            boolean reason,
            Precedence reference);

    void addCall(CallAgentId id,
            CallType callType,
            StringPair informationUpdate,
            StringPair displayName,
            StringPair displayValue,
            StringPair displayAddress,
            CallId reference,
            AuthenticationState state);

    void setDisplayName(CallAgentId id,
            String label);

    void showCallerId(CallAgentId id,
            String displayName,
            String displayValue);

    void hideCallerId(CallAgentId id,
            String displayName,
            String displayValue);
    
    void setFeatures(CallAgentId id,
            ListenerMenuItem[] menuList);
    
    void setFeatureList(ListenerMenuItem[] menuList);
    
    void clearCall(CallAgentId id);
    
    void sendDigit(CallAgentId id,
            char digit);

    void notifyLine(String name,
            int number);

    void notifyLineState(String label,
            int number,
            int mode);

    /**
     * Carries the same label, number and mode as notifyLineState, plus a handset value.
     */
    void notifyLineStateEx(String label,
            int number,
            int mode,
            int handset);

    /**
     * Takes a handset number rather than a CallAgentId, so it applies to the device and not to one
     * call.
     */
    void setActiveLine(int handset);

    void setMuted(CallAgentId id,
            boolean mode);

    void setAuthState(CallAgentId id,
            AuthenticationState state);
    
}
