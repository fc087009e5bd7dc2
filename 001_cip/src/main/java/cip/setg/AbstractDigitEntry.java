package cip.setg;

import cip.app.Feature;
import cip.l10n.KateProperty;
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

    void addCharacter(String c) {
        valueText = valueText + c;
    }

    @Override
    public NamedValue getResultType() {
        return KateProperty.NUMERIC;
    }
}
