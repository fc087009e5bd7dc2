package callagent;

import cip.app.AppState;
import cip.app.Feature;
import cip.app.ItemIndexListener;

/**
 * Line feature whose line data must be a LineData, or the accessors throw.
 */
public class CallAgentLineItem extends Feature {

    public static final AppState STATE_IDLE;
    public static final AppState STATE_ACTIVE;
    /**
     * Shared boxed ids zero to six.
     */
    public static final Integer ID_0 = new Integer(0);
    public static final Integer ID_1 = new Integer(1);
    public static final Integer ID_2 = new Integer(2);
    public static final Integer ID_3 = new Integer(3);
    public static final Integer ID_4 = new Integer(4);
    public static final Integer ID_5 = new Integer(5);
    public static final Integer ID_6 = new Integer(6);
    public static final AppState STATE_HELD;
    public static final AppState STATE_RINGING;
    public static final AppState STATE_DISABLED;

    /**
     * Key types a protocol adapter gives with setDynamicFeature (getType), under the names the
     * adapters and screens use: the default (plain) key, speed dial, privacy, do not disturb, BLF.
     */
    public static final Integer defaultValue = ID_0;
    public static final Integer SPEED_DIAL_KEY = ID_1;
    public static final Integer PRIVACY_KEY = ID_2;
    public static final Integer DND_KEY = ID_3;
    public static final Integer BLF_KEY = ID_4;
    public static final Integer SPEED_DIAL = SPEED_DIAL_KEY;
    public static final Integer PRIVACY = PRIVACY_KEY;
    public static final Integer DND = DND_KEY;

    /** On and off state of a feature key (privacy, do not disturb). */
    public static final AppState FEATURE_ON = AppState.createDefault();
    public static final AppState FEATURE_OFF = AppState.createDefault();
    public static final AppState PRIVACY_ON = FEATURE_ON;

    /** Line and call lamp states and the priority mark, as the screens map them to icons. */
    public static final AppState LINE_ON = AppState.createDefault();
    public static final AppState LINE_OFF = AppState.createDefault();
    public static final AppState CALL_ON = AppState.createDefault();
    public static final AppState CALL_OFF = AppState.createDefault();
    public static final AppState PRIORITY = AppState.createDefault();
    public static final AppState ON = LINE_ON;
    public static final AppState OFF = LINE_OFF;

    /** Key types whose keys follow the call features (CallFeaturesProperty): speed dial and BLF. */
    public static final Integer TYPE_A = SPEED_DIAL_KEY;
    public static final Integer TYPE_B = BLF_KEY;

    /** Other names of the idle and active states (assigned in the static block below). */
    public static final AppState IDLE_STATE;
    public static final AppState ACTIVE_STATE;
    private ItemIndexListener listener;

    public final int getPosition()
    {
        return ((LineData)getData()).position;
    }

    public final int getCount()
    {
        return ((LineData)getData()).count;
    }

    public final int getPriority()
    {
        return ((LineData)getData()).priority;
    }

    /** The key type (speed dial, privacy, do not disturb, BLF...). */
    public final int getType()
    {
        return ((LineData)getData()).type;
    }

    /** The line (button index) of the key. */
    public final int getLineId()
    {
        return ((LineData)getData()).position;
    }

    public final int getDisplayIndex()
    {
        return ((LineData)getData()).displayIndex;
    }

    public final int getStatus()
    {
        return ((LineData)getData()).status;
    }

    public final void setDisplayIndex(int index)
    {
        ((LineData)getData()).displayIndex = index;
    }

    public final void setStatus(int status)
    {
        ((LineData)getData()).status = status;
    }

    final void setListener(ItemIndexListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void performInvoke(int action)
    {
        // Invocations without a listener are ignored.
        if(listener != null)
            listener.onItemSelected(this, action);
    }

    @Override
    public Feature copy()
    {
        return copyTo(new CallAgentLineItem());
    }


    /**
     * Copies keep the same listener reference, so copies report to the same listener.
     */
    @Override
    protected Feature copyTo(Feature dst)
    {
        ((CallAgentLineItem)super.copyTo(dst)).setListener(listener);
        return dst;
    }


    /**
     * Used only by copy; the fields come from copyTo.
     */
    private CallAgentLineItem()
    {
        listener = null;
    }


    CallAgentLineItem(String name, int position, int rvalue, int resolutoin, int help, int tag, int displayIndex, int status, int priority)
    {
        super(name, true, tag, new LineData(position, rvalue, resolutoin, displayIndex, status, priority), 0, help);
        listener = null;
    }


    CallAgentLineItem(String name, int position, int rvalue, int resolutoin, int help, int tag, int priority)
    {
        super(name, true, tag, new LineData(position, rvalue, resolutoin, 0, 0, priority), 0, help);
        listener = null;
    }


    /**
     * Each state is a separate default instance, told apart only by identity.
     */
    static
    {
        STATE_IDLE = AppState.createDefault();
        STATE_ACTIVE = AppState.createDefault();
        STATE_HELD = AppState.createDefault();
        STATE_RINGING = AppState.createDefault();
        STATE_DISABLED = AppState.createDefault();
        IDLE_STATE = STATE_IDLE;
        ACTIVE_STATE = STATE_ACTIVE;
    }
}
