package cip.setg;

import cip.app.Feature;
import cip.l10n.KateProperty;
import cip.pool.NamedValue;

/**
 * Setting row for an integer property: the typed text is staged as an Integer provisional value.
 */
class NumericEntryScreen extends PropertySettingFeature {

    NumericEntryScreen(String name, String persistentProperty, String sectionName, String status,
                       Feature feature, boolean enabled) {
        super(name, persistentProperty, sectionName, status, feature, enabled);
    }

    /** Stages valueText as the provisional value; false when it is no number or is refused. */
    protected boolean isValueValid() {
        try {
            return getSettingProperty().getProvisionalIF().setProvisionalValue(Integer.valueOf(valueText.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public NamedValue getResultType() {
        return KateProperty.NUMERIC;
    }
}
