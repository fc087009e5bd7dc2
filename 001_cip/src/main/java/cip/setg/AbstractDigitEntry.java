package cip.setg;

import cip.app.Feature;
import cip.l10n.KateProperty;
import cip.menu.SoftKey;
import cip.menu.TextSource;
import cip.pool.NamedValue;

/**
 * Base of the setting rows edited as typed digits (addresses, numbers): the text typed so far is
 * kept in valueText and staged as the property's provisional value when isValueValid accepts it.
 */
abstract class AbstractDigitEntry extends PropertySettingFeature {

    AbstractDigitEntry(String name, String persistentProperty, String sectionName, String status,
                       Feature feature, boolean enabled) {
        super(name, persistentProperty, sectionName, status, feature, enabled);
    }

    /** Stages valueText as the provisional value; false when the property refuses it. */
    protected abstract boolean isValueValid();

    /** Soft keys shown while editing. */
    protected abstract Feature[] getSoftKeys();

    public boolean isDecimalAllowed() {
        return false;
    }

    /** The star key; entries that allow a separator append it. */
    void onStarPressed() {
    }

    /**
     * Select opens the row's entry page, which EditItemFactory gives only to the properties that
     * need a reset, while the settings are unlocked.
     */
    @Override
    protected void onRestore(int index) {
        // Select does nothing while the settings are locked or when the property needs no reset.
        if (!lockProperty.getValue()
                && ProvisionalManagerHolder.getInstance().requiresReset(getSettingProperty().getName())) {
            // Cleared before onReset so the page starts with no typed text.
            valueText = "";
            onReset();
            // onReset leaves the model unbound; the shown page takes its status and edit keys
            onOpen(getName());
            // Given after onOpen so the edit keys replace the keys the bind publishes.
            setDynamicFeatures(getSoftKeys());
        }
    }

    /**
     * The edit soft keys act on the entry page; KEY_12 and Cancel (KEY_5) go to the section as its
     * Save (validate and commit) and Cancel; the others go to the section as before.
     */
    @Override
    protected void onItemSelected(Feature feature, int index) {
        // Features are compared by identity with the SoftKey constants.
        if (feature.getData() == SoftKey.BACKSPACE) {
            backspace();
        } else if (feature.getData() == SoftKey.DOT) {
            onStarPressed();
        } else if (feature.getData() == SoftKey.KEY_12) {
            // KEY_12 and KEY_5 reach the section as newly made Save and Cancel buttons, not as the
            // features pressed.
            super.onItemSelected(SoftKey.createButton(SoftKey.SAVE, 1046), index);
        } else if (feature.getData() == SoftKey.KEY_5) {
            super.onItemSelected(SoftKey.createButton(SoftKey.CANCEL, 1047), index);
        } else {
            super.onItemSelected(feature, index);
        }
    }

    /**
     * Text typed in the entry screen: staged as the provisional value when valid (the section's
     * Save then validates and commits it), else no value stays staged and its error is shown.
     */
    @Override
    protected void onDataChanged(Object data, int index) {
        valueText = ((TextSource) data).getEditedText();
        // Reverting first means text that is rejected leaves no value staged by an earlier valid
        // text.
        getSettingProperty().getProvisionalIF().revertProvisionalValue();
        if (isValueValid()) {
            // Marks a pending provisional change so the section's Save has something to validate
            // and commit.
            ProvisionalManagerHolder.getInstance().setPending(true);
            setData(getDisplayValue());
        } else if (getSettingProperty().getValidateError() != null) {
            setStatus(createStatus(getSettingProperty().getValidateError()));
        }
        // The keys are set again after each edit, whether or not the text was accepted.
        setDynamicFeatures(getSoftKeys());
    }

    @Override
    public NamedValue getResultType() {
        return KateProperty.NUMERIC;
    }
}
