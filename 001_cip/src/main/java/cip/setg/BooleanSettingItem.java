package cip.setg;

import cip.app.Feature;
import cip.menu.SoftKey;
import cip.l10n.Phrases;
import cip.props.BooleanProperty;
import cip.props.Provisional;

/** Editing feature for boolean type properties.
 *
 *  @see PropertySettingFeature
 */
class BooleanSettingItem extends PropertySettingFeature
{
	/** Constructor - Creates a new instance of BooleanSettingItem.
	 *
	 * @param name	The name of the feature.
	 * @param propertyName	The name of the edited property.
	 * @param localeModifier	The menu name of the item.
	 * @param data  The title of the item.
	 * @param value	The associated feature.
	 * @param editability Whether the item can be edited.
	 */
	BooleanSettingItem(String name, String propertyName, String localeModifier,
		String data, Feature value, boolean editability)
	{
		super(name, propertyName, localeModifier, data, value, editability);
	}

	@Override
    protected Feature createExtraFeature()
	{
		// Nothing extra is shown while the provisional text is hidden and the item is enabled.
		if (lockProperty.getValue() && enabled) {
			return null;
		}
		// The toggle key is offered only for properties that the policy says need a reset;
		// otherwise there is no extra feature.
		if (!ProvisionalManagerHolder.getInstance().requiresReset(getSettingProperty().getName())) {
			return null;
		} else {
			Provisional pv = getSettingProperty().getProvisionalIF();
			boolean state;
			// A pending provisional value takes priority over the stored property value.
			if (pv.hasProvisionalValue()) {
				state = ((Boolean)pv.getProvisionalValue()).booleanValue();
			} else {
				state = ((BooleanProperty)getSettingProperty()).getValue();
			}

			// The key shown depends on the current state; onItemSelected treats both keys as the
			// toggle.
			if (state) {
				return SoftKey.createButton(SoftKey.KEY_6, 1069);
			} else {
				return SoftKey.createButton(SoftKey.KEY_9, 1068);
			}
		}
	}

	@Override
    protected void onItemSelected(Feature f, int pageIndex)
    {
    	// Either key toggles the provisional value and does not commit it. The change is then
    	// marked pending and reported to the shared policy.
    	if (f.getData().equals(SoftKey.KEY_9) || f.getData().equals(SoftKey.KEY_6)) {

    			((BooleanProperty)getSettingProperty()).toggleProvisionalValue();
    			ProvisionalManagerHolder.getInstance().setPending(true);
    			ProvisionalManagerHolder.getInstance().onPropertyChanged(getSettingProperty());

    			if (createExtraFeature() != null) {
    				refreshFeatures();
    			}

    			// The title is reset after the toggle, so the item shows the new provisional
    			// value.
    			setData(getDisplayValue());
    			setFullData(this);
    	}
    	else {
    		super.onItemSelected(f, pageIndex);
    	}
    }

	/** Returns the provisional value if one is set, otherwise the localized property value.
	 */
	@Override
	public String getDisplayValue()
	{
		// When no provisional value exists, the stored value is shown in its localized form.
		if(!getSettingProperty().getProvisionalIF().hasProvisionalValue()) {

			// Return value of the property
			return ((BooleanProperty)getSettingProperty()).toLocalizedString();
		}
		else { // Last edited provisional value

			if(((Boolean)getSettingProperty().getProvisionalIF().getProvisionalValue()).booleanValue() == true) {
				return Phrases.getPhrase(583);
			}
			else {
				return Phrases.getPhrase(584);
			}
		}
	}
}
