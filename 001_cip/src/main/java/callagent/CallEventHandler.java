/*
 * Callback interface for call lifecycle events: start, state change, offer, redirect, end, reset
 * and drop. Offer and redirect return a boolean result to the caller, and the other methods return
 * nothing.
 */
package callagent;

public interface CallEventHandler {
    
    void onCallStarted();
    
    void onCallStateChanged(Integer id,
            CallState state,
            CallFeature2 reason,
            int line,
            String displayName,
            String displayValue,
            int reference);
    
    boolean onCallOffered(Integer id,
            int line,
            String term,
            String name,
            String number);
    
    boolean onCallRedirected(Integer id,
            String owner,
            String number);
    
    void onCallEnded();
    
    void onCallReset();
    
    void onCallDropped(Integer id);
}
