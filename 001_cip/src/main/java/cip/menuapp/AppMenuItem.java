package cip.menuapp;

import cip.app.Feature;
import cip.comp.Valued;
import cip.menu.DropDownField;

/**
 * Menu entry whose refresh simply passes on to its feature.
 */
public class AppMenuItem extends DropDownField
{
   public AppMenuItem(String key, Valued source, Feature view)
   {
        super(key, source, view);
   }

   @Override
   public void onDataChanged()
   {
      // feature is inherited from DropDownField.
      feature.changed();
   }
}
