/*
 * Singleton indexed value for the dialer graphics at index 6. Its key draws within the root
 * window's bounds, its value is widget group view 6, and its label, surface set view 6, serves
 * CallUi as its focus token.
 */
package cip.callui;

import cip.comp.DrawInfo;
import cip.comp.IndexedValue;
import cip.g3.display.R2d;
import cip.g3.display.SkinResources;
import cip.g3.display.SurfaceSet4;
import cip.g3.display.WidgetGroup;

public final class DialerFactory implements IndexedValue
{
  public static final IndexedValue instance = new DialerFactory();

  private DialerFactory() {}

  @Override
  public Object getKey()
  {
    return new DrawInfo(R2d.getRootWindow().getBounds(), R2d.getRootWindow());
  }
    
  @Override
  public Object getValue()
  {
    return SkinResources.getView(WidgetGroup.class, 6);
  }

  @Override
  public Object getLabel()
  {
    return (SurfaceSet4)SkinResources.getView(SurfaceSet4.class, 6);
  }

  @Override
  public int getIndex()
  {
    return 6;
  }
}
