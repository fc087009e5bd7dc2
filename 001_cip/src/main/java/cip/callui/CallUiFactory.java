/*
 * Singleton indexed value for the line window graphics at index 7. Its key draws within the skin
 * line window's bounds, its value is widget group view 7, and it has no label.
 */
package cip.callui;

import cip.comp.DrawInfo;
import cip.comp.IndexedValue;
import cip.g3.display.SkinResources;
import cip.g3.display.WidgetGroup;

public final class CallUiFactory implements IndexedValue
{
  public static final IndexedValue instance = new CallUiFactory();

  private CallUiFactory() {}

  @Override
  public Object getKey()
  {
    return new DrawInfo(SkinResources.lineWindow.getBounds(), SkinResources.lineWindow);
  }
    
  @Override
  public Object getValue()
  {
    return SkinResources.getView(WidgetGroup.class, 7);
  }

  @Override
  public int getIndex()
  {
    return 7;
  }

  @Override
  public Object getLabel()
  {
    return null;
  }
}
