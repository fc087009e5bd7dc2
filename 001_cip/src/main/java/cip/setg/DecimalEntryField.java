/*
 * A digit entry field that also takes a decimal point: the star key appends "." to the typed text,
 * and the text is checked by passing it to the setting property's provisional interface.
 */
package cip.setg;

import cip.app.Feature;
import cip.l10n.KateProperty;
import cip.pool.NamedValue;

/**
 * Entry field that also accepts a decimal point.
 */
class DecimalEntryField extends AbstractDigitEntry {

    /**
     * Constructs Screen 
     */
    DecimalEntryField(
    			String label,
    			String initialValue,
    			String defaultValue,
    			String description,
    			Feature next,
    			boolean createEvents) {

    	super(label, initialValue, defaultValue, description,
    	      next, createEvents);
    }

    @Override
    protected Feature [] getSoftKeys() {

        return SoftKeyLayouts.editKeys;
    }

    @Override
    public NamedValue getResultType(){

        return KateProperty.ALPHA;
    }

    @Override
    protected boolean isValueValid() {

        // Validity is whatever setProvisionalValue returns for the field's current text.
        return getSettingProperty().getProvisionalIF().setProvisionalValue(valueText);
    }

    @Override
    public boolean isDecimalAllowed() {

        return true;
    }

    @Override
    void onStarPressed() {

        // The star key gives the decimal point here.
        addCharacter(".");
    }
}
