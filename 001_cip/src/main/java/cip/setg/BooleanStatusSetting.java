package cip.setg;

import cip.app.Feature;
import cip.l10n.Phrases;
import cip.props.BooleanProperty;

/**
 * A setting for yes/no settings showing an on/off phrase.
 */
class BooleanStatusSetting extends BooleanSettingItem
{

   /**
    * Constructor.
    * 
    * @param name the name of the item.
    * @param title the title of the item.
    * @param elementPath A node path for the property.
    * @param unauthorizedValue value to display if the item needs password
    *           authorization.
    * @param feature the feature to which this item belongs
    * @param inverted True if the value of the property is the oposite of on.
    */
   BooleanStatusSetting(String name, String title, String elementPath,
         String unauthorizedValue, Feature feature, boolean inverted)
   {
      super(name, title, elementPath, unauthorizedValue, feature, inverted);
   }

   /* (non-Javadoc)
    * @see cip.setg.BooleanSettingItem#getDisplayValue()
    */
   public String getDisplayValue()
   {
      boolean value;
      
      // A pending provisional value takes precedence over the stored property value.
      if(!getSettingProperty().getProvisionalIF().hasProvisionalValue())
      {
         value = ((BooleanProperty) getSettingProperty()).getValue();
      }
      else
      {
         // The provisional value must be a Boolean; any other type throws ClassCastException.
         value = ((Boolean) getSettingProperty().getProvisionalIF().getProvisionalValue())
               .booleanValue();
      }

      // Maps true and false to the same phrases the wideband setting uses for "Always" and
      // "Never".
      if (value == true)
      {
         return Phrases.getPhrase(772);
      }
      else
      {
         return Phrases.getPhrase(773);
      }
   }
}
