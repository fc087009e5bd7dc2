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

   // The item's refresh is the renderer's invalidate (ViewComponent.invalidate, ListWidget.showItem);
   // onDataChanged stays DropDownField's, which makes the row's text views.
   @Override
   public void invalidate()
   {
      // feature is inherited from DropDownField.
      feature.changed();
   }
}
