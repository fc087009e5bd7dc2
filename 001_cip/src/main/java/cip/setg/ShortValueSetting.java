package cip.setg;

import cip.app.Feature;

/**
 * Digit entry that accepts a value only if it parses as a short and the provisional manager takes
 * it.
 */
class ShortValueSetting extends AbstractDigitEntry
{


    public ShortValueSetting(String propertyName, String title,
                           String message, String suffix,
                           Feature owner, boolean active)
    {
        super(propertyName, title, message, suffix, owner, active);
    }

    @Override
    protected boolean isValueValid()
    {
        // Text outside -32768..32767 or non-numeric makes parseShort throw NumberFormatException,
        // which is treated as an invalid value.
        Short shtVal;
        try
        {
            shtVal = new Short(Short.parseShort(valueText));
        }
        catch (NumberFormatException e)
        {
            return false;
        }
        return getSettingProperty().getProvisionalIF().setProvisionalValue(shtVal);
    }
    
    /**
     * Uses a custom soft key layout.
     */    
    @Override
    protected Feature[] getSoftKeys()
    {
        return SoftKeyLayouts.editNoNextKeys;
    }    
}
