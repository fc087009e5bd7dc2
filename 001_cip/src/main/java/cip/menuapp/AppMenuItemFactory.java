/*
 * Supplies only renderers for app menu rows. create returns null, so no binding is built, and
 * createRenderer wraps the indexed value and source in an AppMenuItem under the inherited name.
 */
package cip.menuapp;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.comp.Feature;
import cip.menu.IdentifiedFeature;

public class AppMenuItemFactory extends IdentifiedFeature
{
   @Override
   protected String getTypeName()
   {
      return "APPMENU_ITEM";
   }

   @Override
   public Binding create(Object control, String key, ApplicationProxy menu,
                         ObservableValue source)
   {
      return null;
   }

   @Override
   public Feature
      createRenderer(IndexedValue type, ObservableValue source)
   {
      return new AppMenuItem(name, type, source);
   }
}
