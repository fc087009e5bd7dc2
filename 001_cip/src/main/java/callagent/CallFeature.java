/*
 * Defines call-feature menu items as shared constants, plus numbered dynamic ones, each tied to an
 * int feature code. The code links the item to CallManager. Attaching a first manager registers
 * the feature under its code, and clearing the manager removes it. isEnabled needs both the base
 * item and CallManager's entry for that code to be enabled. Equality compares only the item's
 * data, and copy carries the code across.
 */
package callagent;

import cip.app.Feature;
import cip.app.FeatureManager;
import cip.app.ListenerMenuItem;

/**
 * A menu item for a call feature, enabled only while the call group
 * registered for its feature code is enabled.
 */
public final class CallFeature extends ListenerMenuItem {

    public static final CallFeature HOLD = new CallFeature("HOLD");

    public static final CallFeature TRANSFER = new CallFeature("TRANSFER");
    
    public static final CallFeature ANSWER = new CallFeature("ANSWER");

    public static final CallFeature RESUME = new CallFeature("RESUME");

    public static final CallFeature END = new CallFeature("END");

    public static final CallFeature CONFERENCE
            = new CallFeature("CONFERENCE");
    
    public static final CallFeature CALLBACK = new CallFeature("CALLBACK");
    
    public static final CallFeature REDIAL = new CallFeature("REDIAL");
    
    public static final CallFeature NEW_CALL = new CallFeature("NEW_CALL");
    
    public static final CallFeature CALL_FWD_ALL
            = new CallFeature("CALL_FWD_ALL");
    
    public static final CallFeature CALL_FWD_BUSY
            = new CallFeature("CALL_FWD_BUSY");

    public static final CallFeature CALL_FWD_NO_ANS
            = new CallFeature("CALL_FWD_NO_ANS");
    
    public static final CallFeature PARK = new CallFeature("PARK");

    public static final CallFeature JOIN = new CallFeature("JOIN");

    public static final CallFeature PICKUP = new CallFeature("PICKUP");

    public static final CallFeature GROUP_PICKUP
            = new CallFeature("GROUP_PICKUP");
    
    public static final CallFeature REMOVE_LAST_CONF
            = new CallFeature("REMOVE_LAST_CONF");
    
    public static final CallFeature BARGE = new CallFeature("BARGE");
    
    public static final CallFeature DND = new CallFeature("DND");
    
    public static final CallFeature BACKSPACE = new CallFeature("BACKSPACE");

    public static final CallFeature MEET_ME_CONF = new CallFeature("MEET_ME_CONF");

    public static final CallFeature INFO = new CallFeature("INFO");
    
    public static final CallFeature OFFHOOK = new CallFeature("OFFHOOK");
    public static final CallFeature ONHOOK = new CallFeature("ONHOOK");

    
    private CallFeature(String label) {
        // Constants made through this constructor keep the default feature code 0, so they
        // register under call entry 0 unless setFeatureCode changes the code before a manager is
        // set.
        super(label, false, 0, null);
    }
    
    private CallFeature(String label, int code) {
        super(label, false, 0, null);
        this.featureCode = code;
    }
    
    @Override
    public String toString() {
        return super.getLabel();
    }
    
    /**
     * Shared by every createDynamic call, so dynamic labels are numbered across the whole class.
     */
    private static int dynamicCount = 0;
    public static CallFeature createDynamic() {
        // The counter is incremented before use, so the first dynamic feature is labelled
        // DYNAMIC-1 and the next DYNAMIC-2.
        return new CallFeature("DYNAMIC-" + ++dynamicCount);
    }

    @Override
    public boolean equals(Object obj) {
        
        // Objects that are not CallFeature instances, including null, are never equal to this one.
        if (obj == null || !(obj instanceof CallFeature)) {
            return false;
        }
        
        // Only getData is compared, so two features with null data are equal even when their
        // labels and codes differ.
        Object data = getData();
        
        if (data != null) {
            return data.equals(((CallFeature) obj).getData());
        } else {
            return ((CallFeature) obj).getData() == null;
        }
    }
    
    @Override
    public Feature copy() {
        // The new feature starts with this label and code, and copyTo then fills in the base
        // fields.
        return copyTo(new CallFeature(getLabel(), getFeatureCode()));
    }
    
    @Override
    protected Feature copyTo(Feature feature) {
        // Base fields are copied first. The cast that follows means the target must be a
        // CallFeature, or a ClassCastException is thrown.
        super.copyTo(feature);
        ((CallFeature) feature).setFeatureCode(featureCode);
        return feature;
    }
    
    private int featureCode;
    
    /**
     * The code is read only when the manager is set or cleared, so a change affects registration
     * from the next setManager call on.
     */
    public void setFeatureCode(int featureCode) {
        this.featureCode = featureCode;
    }
    public int getFeatureCode() {
        return featureCode;
    }
    
    
    /** Determines if this feature is enabled.
     * @return true if enabled here and in the call group of the feature code.
     */
    @Override
    public boolean isEnabled() {
        // If CallManager has no entry for the code, it reports false, so the feature stays
        // disabled until an entry exists and reports enabled.
        return super.isEnabled() && CallManager.getInstance().isCallEnabled(featureCode);
    }
    
    
    /** Sets the feature manager, registering this feature with the call manager
     * when first managed and removing it when the manager is cleared.
     * @param manager the new feature manager, or null
     */
    @Override
    public final void setManager(FeatureManager manager) {
        // A null manager removes the feature from its code's entry. A second non-null manager does
        // not add it again, because registration happens only while no manager is set.
        if (manager == null) {
            CallManager.getInstance().removeFeature(this, featureCode);
        } else if (getManager() == null) {
            CallManager.getInstance().addFeature(this, featureCode);
        }
        // The base manager changes only after CallManager is updated, so getManager above still
        // returns the previous manager.
        super.setManager(manager);
    }
}
