package cip.setg;

import cip.app.Feature;
import cip.l10n.Phrase;
import cip.props.IntegerProperty;

/**
 * A specialization of the NumericEntryScreen class where a localized unit string phrase
 * is used to format the value of the setting.
 */
class IntegerUnitSettingItem extends NumericEntryScreen 
{
	private final Phrase unitNames;

	/**
	 *  Constructor
	 */
	IntegerUnitSettingItem(String uiName, String propName, String resId, String text, Feature next, boolean editability, Phrase namesFile) {
		super(uiName, propName, resId, text, next, editability);
		unitNames  = namesFile;
	}

	@Override
	public String getDisplayValue()
	{
		// The property is read each time the title is asked for, and its integer value is
		// formatted through the unit phrase.
		int timerVal = ((IntegerProperty)getSettingProperty()).getValue();
		return this.unitNames.formatInt(timerVal);
	}
}
