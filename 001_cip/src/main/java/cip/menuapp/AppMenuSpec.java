/*
 * Single shared IndexedValue describing the menu's display slot. Every getter reads skin resources
 * for index 9, and getKey builds a new DrawInfo from the mode window's local rectangle on each
 * call.
 */
package cip.menuapp;

import cip.comp.DrawInfo;
import cip.comp.IndexedValue;
import cip.g3.display.SkinResources;
import cip.g3.display.SurfaceSet4;
import cip.g3.display.WidgetGroup;

public final class AppMenuSpec implements IndexedValue
{   
   public static final IndexedValue INSTANCE = new AppMenuSpec();

   private AppMenuSpec() {}
   
   @Override
   public Object getKey()
   {
      return new DrawInfo(SkinResources.modeWindow.getLocalRect(), 
                          SkinResources.modeWindow);
   }

   @Override
   public Object getValue()
   {
      return SkinResources.getView(WidgetGroup.class, 9);
   }
   
   @Override
   public Object getLabel()
   {
      return (SurfaceSet4)SkinResources.getView(SurfaceSet4.class, 9);
   }

   @Override
   public int getIndex()
   {
      return 9;
   }
}
