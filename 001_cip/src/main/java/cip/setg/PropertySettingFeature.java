/*
 * Menu item model for one setting backed by a system property; edits are staged as provisional
 * values until a parent commits or reverts them. onSetup shows the current value and listens to
 * the setting, the settings lock and the call count. refreshFeatures lays out soft keys from the
 * lock and the pending flag in ProvisionalManagerHolder. Operations 6291457 and 6291458 from the
 * parent commit or revert the provisional value, and onTerminate reverts any value still staged.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentModel;
import cip.menu.InputRequest;
import cip.menu.SoftKey;
import cip.pool.NamedValue;
import cip.l10n.KateProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.SystemManager;

class PropertySettingFeature extends ComponentModel implements InputRequest {
    /**
     * Null when built without a persistent property name; every use in this class checks for that.
     */
    Property settingProperty;
    protected String valueText = "";
    protected String statusKey;
    protected BooleanProperty lockProperty;
    protected IntegerProperty callCountProperty;

    /**
     * Holds the section name in the constructors that take one, and is used only to ask whether
     * the section action is visible.
     */
    private String propertyName;
    protected boolean enabled = true;
    /**
     * One listener serves the setting, the lock and the call-count properties.
     */
    protected IPropertyListener propertyListener = new LockPropertyListener(this);

    PropertySettingFeature(String name, String propertyName, String status, Feature feature) {
        this(name, propertyName, status, feature, true);
    }

    PropertySettingFeature(String name, String propertyName, String status, Feature feature, boolean enabled) {
        super(name, feature);
        statusKey = status;
        this.propertyName = propertyName;
        this.enabled = enabled;
    }
    
    PropertySettingFeature(String name, String persistentProperty, String sectionName, String status, Feature feature, boolean enabled) {
        this(name, sectionName, status, feature, enabled);
        settingProperty = SystemManager.getPropertyManager().getProperty(persistentProperty);
        // The property is validated by the shared ProvisionalManagerHolder instance, the same one
        // that tracks pending edits.
        settingProperty.setValidator(ProvisionalManagerHolder.getInstance());
    }

    PropertySettingFeature(String name, String persistentProperty, String sectionName, String status, Feature feature) {
        this(name, persistentProperty, sectionName, status, feature, true);
    }

    @Override
    protected void onItemSelected(Feature feature, int index) {
        deferFeature(feature, index);
    }

    @Override
    protected void onSetup() {
        setTitle(getLabel());
        setData(getDisplayValue());
        // The model itself is passed as full data; as an InputRequest it supplies the default
        // text, secrecy and result type.
        setFullData(this);

        if (settingProperty != null) {
            settingProperty.addListener(propertyListener);
        }

        setStatus(createStatus(statusKey));

        // lockProperty must be set before refreshFeatures, which reads it.
        lockProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.lock");
        lockProperty.addListener(propertyListener);

        callCountProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callcount");
        callCountProperty.addListener(propertyListener);

        refreshFeatures();
    }
    
    @Override
    protected void onTerminate() {
        if (settingProperty != null) {
            settingProperty.removeListener(propertyListener);
            // An edit not committed by the time the item ends is reverted.
            settingProperty.getProvisionalIF().revertProvisionalValue();
        }

        lockProperty.removeListener(propertyListener);
        callCountProperty.removeListener(propertyListener);
    }

    protected Feature createExtraFeature() {
        return null;
    }

    @Override
    public String getDefaultText() {
        return valueText;
    }

    protected void createFeatures() {
    }

    protected void refreshFeatures() {
        // Slot 2 holds Save when edits are pending, else Close; slot 3 holds Cancel, slot 4 the
        // section action and slot 1 an optional extra; slot 0 stays empty. Example: pending edits,
        // unlocked, section visible and no extra give [null, null, SAVE, CANCEL, SECTION_ACTION].
        Feature[] items = new Feature[5];
        items[0] = null;
        items[1] = null;
        items[2] = null;
        items[3] = null;
        items[4] = null;

        if (ProvisionalManagerHolder.getInstance().isPending()) {
            items[2] = SoftKey.createButton(SoftKey.SAVE, 1046);
            items[2].setEnabled(true);
            items[3] = SoftKey.createButton(SoftKey.CANCEL, 1047);
            items[3].setEnabled(true);
        } else {
            items[2] = SoftKey.createButton(SoftKey.CLOSE, 1016);
            items[2].setEnabled(true);
        }

        // A locked device or an item without a property never shows the section action.
        if (lockProperty.getValue() || settingProperty == null) {
            items[4] = null;
        } else {
            if (ProvisionalManagerHolder.getInstance().isSectionVisible(propertyName)) {
                items[4] = SoftKey.createButton(SoftKey.SECTION_ACTION, 1066);
                items[4].setEnabled(true);
            }
        }

        // Subclasses supply the extra key; the base class returns null.
        Feature feature = createExtraFeature();

        if (feature != null) {
            items[1] = feature;
            if (settingProperty!=null) {
            	// The holder enables the extra key per setting; without a property the key keeps
            	// its own enabled state.
            	items[1].setEnabled(ProvisionalManagerHolder.getInstance().isSettingEnabled(settingProperty.getName()));
            }
            setDynamicFeatures(items);
        } else {
            items[1] = null;
            setDynamicFeatures(items);
        }
    }

    @Override
    protected void onSuspend() {
        // Keys are refreshed only while not shown and after initialization; the status is reset in
        // every case.
        if (!shown) {
            if (isInitialized()) {
                refreshFeatures();
            }
        }

        setStatus(createStatus(statusKey));
        super.onSuspend();
    }

    protected Property getSettingProperty() {
        return settingProperty;
    }

    @Override
    public boolean isSecret() {
        return false;
    }

    @Override
    public NamedValue getResultType() {
        return KateProperty.ALPHA;
    }

    @Override
    protected void onPause() {
    }

    @Override
    protected void onUnpause() {
    }

    @Override
    protected void onOpen(String title) {
        super.onOpen(title);

        if (!shown) {
            refreshFeatures();
        }
    }

    @Override
    public String getDisplayValue() {
        if (getSettingProperty() != null) {
            // A staged value, if any, is shown in place of the stored one.
            if (!getSettingProperty().getProvisionalIF().hasProvisionalValue()) {
                return getSettingProperty().toString();
            } else {
                return getSettingProperty().getProvisionalIF().getProvisionalValue().toString();
            }
        } else {
            return (String) getFeature().getData();
        }
    }

    @Override
    protected void onPerform(int operation, Object source, Object data) {
        switch (operation) {
            case 6291457: {
                if (settingProperty != null) {
                    // Commit happens only when a value is staged, so items without edits are
                    // untouched.
                    if (settingProperty.getProvisionalIF().hasProvisionalValue()) {
                        settingProperty.getProvisionalIF().commitProvisionalValue();
                    }
                }

                break;
            }

            case 6291458: {
                if (settingProperty != null) {
                    // Revert is called even when nothing is staged.
                    settingProperty.getProvisionalIF().revertProvisionalValue();
                }

                break;
            }
        }
    }

    @Override
    protected void onRestore(int operation) {
    }

    @Override
    public void onUnhandled(int operation, Object source, Object data) {
        // Operations this model does not handle go up to its parent with their data.
        notifyParentModel(operation, data);
    }
}
