/*
 * Digit entry whose value is valid only when the setting's provisional interface accepts it as the
 * provisional value; it uses the standard edit soft keys, and star enters a dot.
 */
package cip.setg;

import cip.app.Feature;

class ProvisionalValueFeature extends AbstractDigitEntry
{
    public ProvisionalValueFeature(String name, String data, String node, String access,
					     Feature feature, boolean readOnly) {
	super( name, data, node, access, feature, readOnly);
    }

    @Override
    protected boolean isValueValid() {
	return getSettingProperty().getProvisionalIF().setProvisionalValue( valueText);
    }
    
    @Override
    protected Feature[] getSoftKeys() {
	return SoftKeyLayouts.editKeys;
    }

    @Override
    void onStarPressed() {
	// Appends a "." character
	addCharacter(".");
    }
}
