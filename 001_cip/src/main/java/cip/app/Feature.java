package cip.app;

import cip.comp.DataComponent;
import cip.help.InfoDisplayable;
import cip.help.InfoNotice;
import cip.io.DeviceFileWriter;
import cip.l10n.Phrases;
import cip.sys.SystemManager;
import cip.pool.PoolException;
import codec.xml.XmlSerializable;

/**
 * A Feature is an item of data or an action that can be exposed in an application interface.
 */
public abstract class Feature implements XmlSerializable {
    /** Invocation reasons. */
    public static final int INVOKE_DIRECT             = 0x000;
    /**
     * Bit flags, so several reasons can be combined in one invocation flags value; INVOKE_DIRECT
     * is zero and therefore is never matched by a mask test.
     */
    public static final int INVOKE_DEFAULT            = 0x001;
    public static final int INVOKE_DOWN               = 0x002;
    public static final int INVOKE_UP                 = 0x004;
    public static final int INVOKE_REPEAT             = 0x008;
    public static final int INVOKE_RELEASE            = 0x010;

	/**
	 * Milliseconds a repeat must follow the first press before it counts as an active repeat.
	 */
	private static final int ANNUNCIATE_TIMEOUT = 2000;
	/**
	 * Milliseconds the "not available" notice stays up when a disabled feature is invoked.
	 */
	private static final int INACTIVE_FEATURE_NOTIFY_TIMEOUT = 3000;
    
    /** Used to indicate there is no available help content. */
    public static final int NO_HELP = 0;
    /** Used to indicate the default (Core) help deck. */
    public static final int CORE_APP = 0;
    
    /** A feature which will not show help. */
    public static final Feature NULL_FEATURE = new BareMenuItem("", true, 0, null);

    /** Default feature state indicator. */
    public static final int STATE_NORMAL = 0;

    private int invocationFlags;
    private FeatureManager manager;
    /** The text displayed for this feature in an interface, or null if no text is displayed. */
    String label;
    /** Indicator of if the feature is enabled (visible) or not. */
    boolean enabled;
    private int state;
    private Object data;
    private int helpIndex;
    private int helpAppId;
    /**
     * Starts at Long.MAX_VALUE so the elapsed-time test in handleRepeat cannot pass before a first
     * press is recorded.
     */
    private long lastPressTime = Long.MAX_VALUE;
    private boolean wasPressed = false;
    private boolean repeatActive = false;
    private boolean repeatEnabled = true;
    private DataComponent helpItem;
    private NamedValue notice = null;
    /**
     * When non-null, this overrides enabled in isEnabled(); null means there is no override.
     */
    private Boolean overrideEnabled = null;

    protected Feature() {}

    /**
     * Creates a Feature.
     * @param name the text to display as the label for this item (or null if no text should
     * be displayed)
     * @param enabled the visibility of this item
     * @param state the state of this item
     * @param data an optional reference to any data associated with this item
     */
    public Feature(String name, boolean enabled, int state, Object data) {
        this(name, INVOKE_DEFAULT, enabled, state, data, NO_HELP, CORE_APP);
    }

    /**
     * Creates a Feature.
     * @param name the text to display as the label for this item (or null if no text should
     * be displayed)
     * @param invocationFlags the invocation flags indicating what kind of events this item should
     * be able to respond to.
     * @param enabled the visibility of this item
     * @param state the state of this item
     * @param data an optional reference to any data associated with this item
     */
    public Feature(String name, int invocationFlags, boolean enabled, int state, Object data) {
        this(name, invocationFlags, enabled, state, data, NO_HELP, CORE_APP);
    }

    /**
     * Creates a Feature.
     * @param name the text to display as the label for this item (or null if no text should
     * be displayed)
     * @param enabled the visibility of this item
     * @param state the state of this item
     * @param helpIndex the id of an information resource to be associated with this item
     * @param data an optional reference to any data associated with this item
     */
    public Feature(String name, boolean enabled, int state, Object data, int helpIndex) {
        this(name, INVOKE_DEFAULT, enabled, state, data, helpIndex, CORE_APP);
    }

    /**
     * Creates a Feature.
     * @param name the text to display as the label for this item (or null if no text should
     * be displayed)
     * @param invocationFlags the invocation flags indicating what kind of events this item should
     * be able to respond to.
     * @param enabled the visibility of this item
     * @param state the state of this item
     * @param helpIndex the id of an information resource to be associated with this item
     * @param data an optional reference to any data associated with this item
     */
    public Feature(String name, int invocationFlags, boolean enabled, int state,
                   Object data, int helpIndex) {
        this(name, invocationFlags, enabled, state, data, helpIndex, CORE_APP);
    }

    /**
     * Creates a Feature.
     * @param name the text to display as the label for this item (or null if no text should
     * be displayed)
     * @param enabled the visibility of this item
     * @param state the state of this item
     * @param helpIndex the id of an information resource to be associated with this item
     * @param data an optional reference to any data associated with this item
     * @param helpAppId the id of the help deck for the information resource associated with this item
     */
    public Feature(String name, boolean enabled, int state, Object data,
                   int helpIndex, int helpAppId) {
        this(name, INVOKE_DEFAULT, enabled, state, data, helpIndex, helpAppId);
    }

    /**
     * Creates a Feature.
     * @param name the text to display as the label for this item (or null if no text should
     * be displayed)
     * @param invocationFlags the invocation flags indicating what kind of events this item should
     * be able to respond to.
     * @param enabled the visibility of this item
     * @param state the state of this item
     * @param helpIndex the id of an information resource to be associated with this item
     * @param data an optional reference to any data associated with this item
     * @param helpAppId the id of the help deck for the information resource associated with this item
     */
    public Feature(String name, int invocationFlags, boolean enabled, int state,
                   Object data, int helpIndex, int helpAppId) {
        // The label is stored trimmed, so setLabel later compares against the trimmed form.
        label = (name != null) ? name.trim() : null;
        this.invocationFlags = invocationFlags;
        this.enabled = enabled;
        this.state = state;
        this.data = data;
        this.helpIndex = helpIndex;
        this.helpAppId = helpAppId;
    }

    public Feature copy() {
        // The base class cannot copy itself; subclasses that support copying override this and use
        // copyTo.
        throw new PoolException();
    }

    /**
     * Copies the configuration fields only; repeat tracking, the help item, the notice and the
     * override are left at the target's own values.
     */
    protected Feature copyTo(Feature feature) {
        feature.helpAppId = helpAppId;
        feature.data = data;
        feature.enabled = enabled;
        feature.helpIndex = helpIndex;
        feature.invocationFlags = invocationFlags;
        feature.label = label;
        feature.manager = manager;
        feature.state = state;
        return feature;
    }

    public final int getInvocationFlags() {
        return invocationFlags;
    }

    public final void setInvocationFlags(int invocationFlags) {
        this.invocationFlags = invocationFlags;
    }

    /**
     * Passing through handleRepeat updates the repeat state as a side effect, even when the result
     * is false.
     */
    public final boolean wantsInvocation(final AppDisplayState appDisplayState) {
        return wantsInvocation(Feature.getInvokeReason(appDisplayState));
    }

    /**
     * Accepts when the flags match and no repeat was already active; an UP is also accepted by any
     * feature that has INVOKE_DEFAULT set; INVOKE_DIRECT is always accepted. handleRepeat runs
     * first so every call updates the repeat tracking.
     */
    public final boolean wantsInvocation(int invokeCode) {
        boolean filtered = handleRepeat(invokeCode);
        return (!filtered && (invocationFlags & invokeCode) != 0) ||
               (((invokeCode == INVOKE_UP) && ((invocationFlags & INVOKE_DEFAULT) != 0))) ||
               invokeCode == INVOKE_DIRECT;
    }

    /**
     * Any state other than DOWN, UP, REPEAT or RELEASE, including null, maps to INVOKE_DEFAULT.
     */
    public static int getInvokeReason(AppDisplayState appDisplayState) {
        int invokeCode;
        if (appDisplayState == AppDisplayState.DOWN) { 
            invokeCode = Feature.INVOKE_DOWN;
        } else if (appDisplayState == AppDisplayState.UP) {
        	invokeCode = Feature.INVOKE_UP;
        } else if (appDisplayState == AppDisplayState.REPEAT) {
        	invokeCode = Feature.INVOKE_REPEAT;
        } else if (appDisplayState == AppDisplayState.RELEASE) {
        	invokeCode = Feature.INVOKE_RELEASE;
        } else {
        	invokeCode = Feature.INVOKE_DEFAULT;
        }
        return invokeCode;
    }

    /**
     * Tracks repeated invocations.
     * @return whether a repeat was already active before this call
     */
    private boolean handleRepeat(int reason) {
        // The value from before this call is returned, so the repeat that first activates is still
        // delivered and only later repeats are filtered.
        boolean isRepeatActive = repeatActive;
        if (reason == Feature.INVOKE_REPEAT) {
            if (!repeatActive) {
                // The first REPEAT only records the press time; later REPEATs become active once
                // more than ANNUNCIATE_TIMEOUT has passed. For example, with a press at t=0, a
                // repeat at t=2001 activates.
                if (wasPressed) {
                    if (repeatEnabled && (System.currentTimeMillis() - lastPressTime > ANNUNCIATE_TIMEOUT)) {
                    	repeatActive = true;
                    	// When repeat becomes active, a feature that accepts RELEASE is sent a
                    	// release straight away.
                    	if ((invocationFlags&Feature.INVOKE_RELEASE) == Feature.INVOKE_RELEASE) {
                    		invokeFor(Feature.INVOKE_RELEASE);
                    		repeatActive = true;
                    		wasPressed = true;
                    	}
                    }
                } else {
                	lastPressTime = System.currentTimeMillis();
                    wasPressed = true;
                }
            }
        } else {
        	// Any reason other than REPEAT ends the press, so the next REPEAT starts timing again.
        	repeatActive = false;
            wasPressed = false;
        }
        return isRepeatActive;
    }

    public void setRepeatEnabled(boolean isEnabled) {
        repeatEnabled = isEnabled;
    }

    public final Object getData() {
        return data;
    }

    public final void setData(Object obj) {
        setData(obj, true);
    }

    public final void setData(Object obj, boolean notify) {
        data = obj;
        if (notify) {
        	changed();
        }
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String str) {
        setLabel(str, true);
    }

    public final void setLabel(String str, boolean notify) {
        // label is null when the feature was created with a null
        // name.
        if (label == null ? str != null : !label.equals(str)) {
            label = str;
            if (notify) {
            	changed();
            }
        }
    }

    public boolean isEnabled() {
        return (overrideEnabled == null) ? enabled : overrideEnabled.booleanValue();
    }

    public void setEnabled(boolean newEnabled) {
        setEnabledNotify(newEnabled, true);
    }

    public void setEnabledNotify(boolean newEnabled, boolean notify) {
        // This changes the base value only; while an override is set, isEnabled() still reports
        // the override.
        if (enabled != newEnabled) {
        	enabled = newEnabled;
            if (notify) {
            	changed();
            }
        }
    }

    public void setOverride(boolean newEnabled, boolean notify) {
        // The first override is always stored and notified, even when it equals the base enabled
        // value.
        if (overrideEnabled == null || overrideEnabled.booleanValue() != newEnabled) {
        	overrideEnabled = new Boolean(newEnabled);
            if (notify) {
            	changed();
            }
        }
    }

    /**
     * Notifies even when no override was set.
     */
    public void clearOverride(boolean notify) {
    	overrideEnabled = null;
        if (notify) {
        	changed();
        }
    }

    public final int getState() {
        return state;
    }

    public final void setState(int i) {
        setState(i, true);
    }

    public final void setState(int i, boolean notify) {
        if (state != i) {
            state = i;
            if (notify) {
            	changed();
            }
        }
    }

    public final int getHelpIndex() {
        return helpIndex;
    }

    public final void setHelpIndex(int helpIndex) {
        this.helpIndex = helpIndex;
        // Drops the cached help item so the next help display builds one for the new index.
        helpItem = null;
    }

    public final int getHelpAppId() {
        return helpAppId;
    }

    public final void setHelpAppId(int helpAppId) {
        this.helpAppId = helpAppId;
    }

    protected final void setHelpItem(DataComponent helpItem) {
        this.helpItem = helpItem;
    }

    public void invoke() {
        invokeFor(Feature.INVOKE_DIRECT);
    }

    public void invoke(final AppDisplayState appDisplayState) {
        invokeFor(Feature.getInvokeReason(appDisplayState));
    }

    /**
     * While help is open, UP and DIRECT show help for this feature instead of running it, and
     * other reasons are ignored. A disabled feature shows a timed notice instead of running.
     */
    public void invokeFor(final int reason) {
        if (isEnabled()) {
            if (SystemManager.getHelpManager() != null) {
                if (SystemManager.getHelpManager().isShowing()) {
                    if ((reason == INVOKE_UP) || (reason == INVOKE_DIRECT)) {
                        InfoDisplayable infoDisplayable = (InfoDisplayable) SystemManager.getService(InfoDisplayable.class).getInterface(InfoDisplayable.class);
                        // The help item is created lazily and cached until setHelpIndex clears it.
                        if (helpItem == null) {
                            helpItem = new InfoNotice(helpIndex);
                        }
                        infoDisplayable.show(helpItem);
                    }
                } else if (wantsInvocation(reason)) {
                	performInvoke(reason);
                }
            } else if (wantsInvocation(reason)) {
            	performInvoke(reason);
            }
        } else {
        	NotificationManager notifyManager = (NotificationManager) SystemManager.getService(NotificationManager.class).getInterface(NotificationManager.class);
            // Any earlier notice is dismissed first so repeated presses do not stack notices.
            if (notice != null) {
            	notifyManager.dismiss(notice);
            }
            notice =  new NamedValue(Phrases.getPhrase(341), 5);
            notifyManager.showTimed(notice, INACTIVE_FEATURE_NOTIFY_TIMEOUT);
        }
    }
    
    protected abstract void performInvoke(int i);

    public void setManager(FeatureManager manager) {
        // The field ends up equal to the argument either way, null included.
        if (this.manager == null || !this.manager.equals(manager)) {
            this.manager = manager;
        }
    }

    public final FeatureManager getManager() {
        return manager;
    }

    /**
     * A feature with no manager changes silently.
     */
    public void changed() {
        if (manager != null) {
            manager.featureChanged(this);
        }
    }

    public final void toXml(DeviceFileWriter writer) {
        new FeatureXmlElement(this).toXml(writer);
    }
}
