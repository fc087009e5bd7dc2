/*
 * Single shared IndexedValue for index 3. Its key, value and label are looked up from
 * SkinResources on every call rather than cached. Width and height come from the mode window's
 * local rectangle at call time. Padding is fixed at 24, and the item is always selectable.
 */
package cip.service;

import cip.comp.DrawInfo;
import cip.comp.IndexedValue;
import cip.g3.display.SkinResources;
import cip.g3.display.SurfaceSet4;
import cip.g3.display.WidgetGroup;

public final class R2dServiceFactory implements IndexedValue
{
	public static final IndexedValue instance = new R2dServiceFactory();
	
	private R2dServiceFactory()
	{
	}

	@Override
	public Object getKey()
	{
		return new DrawInfo(SkinResources.modeWindow.getLocalRect(), SkinResources.modeWindow);
	}
	
	@Override
	public Object getValue()
	{
		return SkinResources.getView(WidgetGroup.class, 3);
	}
	
	@Override
	public Object getLabel()
	{
		return (SurfaceSet4)SkinResources.getView(SurfaceSet4.class, 3);
	}
	
	public int getWidth()
	{
		return SkinResources.modeWindow.getLocalRect().getWidth();
	}
	
	public int getHeight()
	{
		return SkinResources.modeWindow.getLocalRect().getHeight();
	}
	
	public int getPadding()
	{
		return 24;
	}
	
	public boolean isSelectable()
	{
		return true;
	}
	
	@Override
	public int getIndex()
	{
		return 3;
	}
}
