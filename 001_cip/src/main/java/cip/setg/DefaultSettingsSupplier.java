/*
 * Constant data source for the settings view that always reports index 1. Each getter builds or
 * looks up its object on each call from the shared SkinResources: the key is drawing info for the
 * mode window, the value is a widget group view and the label is a surface set view.
 */
package cip.setg;

import cip.comp.DrawInfo;
import cip.comp.IndexedValue;
import cip.g3.display.SkinResources;
import cip.g3.display.SurfaceSet4;
import cip.g3.display.WidgetGroup;

/**
 * A constant data source supplying the settings view objects.
 */
public final class DefaultSettingsSupplier implements IndexedValue
{
   /**
    * A singleton instance.
    */
   public static final IndexedValue INSTANCE = new DefaultSettingsSupplier();
   /**
    * Default constructor.
    */
   private DefaultSettingsSupplier()
   {
   }
   public Object getKey()
   {
      // Builds a new DrawInfo on each call, pairing the mode window's local rectangle with the
      // window itself.
      return new DrawInfo(SkinResources.modeWindow.getLocalRect(),
                          SkinResources.modeWindow);
   }

   public Object getValue()
   {
      return SkinResources.getView(
            WidgetGroup.class,
            1);
   }

   public Object getLabel()
   {
      return (SurfaceSet4) SkinResources.getView(
                                   SurfaceSet4.class,
                                   1);
   }

   public int getIndex()
   {
      // Matches the view number 1 that getValue and getLabel pass to SkinResources.getView.
      return 1;
   }

}
