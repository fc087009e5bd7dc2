package cip.setg;

import cip.app.Feature;

/**
 * Setting row for an integer property: the typed text is staged as an Integer provisional value.
 */
class NumericEntryScreen extends AbstractDigitEntry {

    NumericEntryScreen(String name, String persistentProperty, String sectionName, String status,
                       Feature feature, boolean enabled) {
        super(name, persistentProperty, sectionName, status, feature, enabled);
    }

    /** Stages valueText as the provisional value; false when it is no number or is refused. */
    @Override
    protected boolean isValueValid() {
        try {
            // Text that is empty or out of int range throws NumberFormatException. A value that
            // setProvisionalValue refuses also gives false. The trim lets surrounding spaces pass.
            return getSettingProperty().getProvisionalIF().setProvisionalValue(Integer.valueOf(valueText.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected Feature[] getSoftKeys() {
        return SoftKeyLayouts.editNoNextKeys;
    }
}
