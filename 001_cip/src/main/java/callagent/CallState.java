/*
 * Defines call states as shared AppState constants, each with an int state value. Predicates group
 * states by identity into outgoing, active, connected and audible sets. fromValue maps a value
 * back to a state by comparing it against each constant's AppState getValue, not the stateValue
 * field set here. Each state writes itself as XML through a CallStateElement whose tag depends on
 * whether it describes a line or a call.
 */
package callagent;

import cip.app.AppState;
import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;
import codec.xml.XmlSerializable;

/** Call states, each with its state value.
 */
public final class CallState extends AppState
        implements XmlSerializable {

    public static final CallState INACTIVE = new CallState("INACTIVE",
            0x000000);

    /**
     * OFFHOOK, DIALING, PROCEEDING and CONNECTED all carry 0x400000, so the state value alone
     * cannot tell them apart.
     */
    public static final CallState OFFHOOK_STATE = new CallState("OFFHOOK",
            0x400000);

    public static final CallState DIALING = new CallState("DIALING",
            0x400000);

    public static final CallState PROCEEDING = new CallState("PROCEEDING",
            0x400000);

    public static final CallState RINGOUT = new CallState("RINGOUT",
            0x380000);

    public static final CallState RINGIN = new CallState("RINGIN",
            0x300000);

    public static final CallState CONNECTED
            = new CallState("CONNECTED", 0x400000);

    /**
     * REMOTE_IN_USE and CLAIMED share 0x100000.
     */
    public static final CallState REMOTE_IN_USE = new CallState("REMOTEINUSE",
            0x100000);

    public static final CallState LOCAL_HOLD
            = new CallState("LOCALHOLD", 0x200000);

    public static final CallState REMOTE_HOLD
            = new CallState("REMOTEHOLD", 0x180000);

    public static final CallState CLAIMED = new CallState("CLAIMED",
            0x100000);

    public static final CallState HOLD_REVERTED = new CallState("HOLDREVERTED",
            0x280000);
    
    public static final CallState WHISPER = new CallState("WHISPER",
            0x080000);

    /** A forwarded call; it weighs as the connected and whisper bits together (getMask). */
    public static final CallState FORWARD = new CallState("FORWARD",
            0x480000);
    

    private final XmlElement xmlWriter = new CallStateXml(this);

    private final int stateValue;

    private CallState(String name, int value) {

        super(name);

        this.stateValue = value;
    }


    /** Looks up a state by its value.
     * @param value the int
     * @return the matching state, or INACTIVE if none matches
     */
    public static CallState fromValue(int value) {

        // Checks run in declaration order and return at the first match. A value that matches no
        // constant, for example 7, falls through to INACTIVE.
        if (value == INACTIVE.getValue()) {
            
            return INACTIVE;
        }
        
        if (value == OFFHOOK_STATE.getValue()) {
            
            return OFFHOOK_STATE;
        }
        
        if (value == DIALING.getValue()) {
            
            return DIALING;
        }
        
        if (value == PROCEEDING.getValue()) {
            
            return PROCEEDING;
        }
        
        if (value == RINGOUT.getValue()) {
            
            return RINGOUT;
        }
        
        if (value == RINGIN.getValue()) {
            
            return RINGIN;
        }
        
        if (value == CONNECTED.getValue()) {
            
            return CONNECTED;
        }
        
        if (value == REMOTE_IN_USE.getValue()) {
            
            return REMOTE_IN_USE;
        }
        
        if (value == LOCAL_HOLD.getValue()) {
            
            return LOCAL_HOLD;
        }
        
        if (value == REMOTE_HOLD.getValue()) {
            
            return REMOTE_HOLD;
        }
        
        if (value == CLAIMED.getValue()) {
            
            return CLAIMED;
        }
        if (value == HOLD_REVERTED.getValue()) {
            
            return HOLD_REVERTED;
        }
        
        if (value == WHISPER.getValue()) {
            
            return WHISPER;
        }
        
        if (value == FORWARD.getValue()) {
            
            return FORWARD;
        }
        
        return INACTIVE;
    }

    int getStateValue() {
        
        return stateValue;
    }

    /**
     * Static and not tied to any instance. It covers only the 0x400000 and 0x080000 bits, so
     * RINGIN's 0x300000 masked with it gives 0.
     */
    static int getMask() {
        
        return 0x480000;
    }

    public boolean isActive() {

        // Active means CONNECTED plus the four outgoing states; hold, ring-in, whisper and forward
        // states are not active.
        return isOutgoing() || this == CONNECTED;
    }

    public boolean isOutgoing() {

        return this == OFFHOOK_STATE || this == DIALING || this == PROCEEDING || this == RINGOUT;
    }

    public boolean isConnected() {

        return this == CONNECTED;
    }

    public boolean isAudible() {

        // Audible covers the outgoing states and WHISPER but not CONNECTED, so a connected call is
        // active but not audible.
        return isOutgoing() || this == WHISPER ;
    }

    @Override
    public void toXml(DeviceFileWriter writer) {

        // Plain XML output always uses the call form of the tag, never the line form.
        writeState(writer, false);
    }

    /** Handles where the XML format can vary depending on
     * wether the enum repesents a line state or a call state.
     * @param writer a writer as appropriate for context
     * @param forLine true if for line, false if for call
     */
    public void writeState(DeviceFileWriter writer, boolean forLine) {
        
        String label;

        if (forLine) {

            label = "LineState";
        } else {

            label = "CallState";
        }
                
        new CallStateElement(this, label).toXml(writer);
    }
}
