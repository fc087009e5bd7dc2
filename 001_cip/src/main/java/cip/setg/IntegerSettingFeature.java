/*
 * Numeric entry screen for integer settings. It parses the typed text, rejects values at or above
 * 4095 and stages accepted values as provisional. It displays the provisional or stored value only
 * when that value lies in 0..4094.
 */
package cip.setg;

import cip.app.Feature;
import cip.l10n.Phrases;
import cip.props.IntegerProperty;

class IntegerSettingFeature extends NumericEntryScreen {
    IntegerSettingFeature(String label, String key, String status, String help, Feature feature,
        boolean password) {
        super(label, key, status, help, feature, password);
    }

    @Override
    protected boolean isValueValid() {
        int parsed;

        // Text that is not an integer, including empty text, falls to 4095, so the single range
        // check below decides it.
        try {
            parsed = Integer.parseInt(valueText);
        } catch (NumberFormatException nfe) {
            parsed = 4095;
        }

        // Empty text skips this error and is staged as 4095, which getDisplayValue then shows as blank;
        // "5000" or "abc" are rejected here.
        if (parsed >= 4095 && valueText.length() != 0) {
            getSettingProperty().setValidateError(Phrases.getPhrase(420));

            return false;
        }

        // Negative input such as "-3" passes the check and is staged, though getDisplayValue later
        // shows it as blank.
        boolean valid = getSettingProperty().getProvisionalIF().setProvisionalValue(new Integer(parsed));
        // The holder is told of every staged change, whether or not the property accepted it.
        ProvisionalManagerHolder.getInstance().onPropertyChanged(getSettingProperty());

        return valid;
    }

    @Override
    public String getDisplayValue() {
        IntegerProperty settingProperty = (IntegerProperty) getSettingProperty();

        if (settingProperty != null) {
            int value;
            if (!settingProperty.getProvisionalIF().hasProvisionalValue()) {
                value = settingProperty.getValue();
            } else {
                value = ((Integer) settingProperty.getProvisionalIF().getProvisionalValue()).intValue();
            }

            if (value >= 0 && value <= 4094) {
                return (new Integer(value)).toString();
            }

            return "";
        } else {
            // Without a property, the feature's data is shown as the value.
            return (String) getFeature().getData();
        }
    }
}
