/*
 * Singleton IndexedValue describing where the help view draws: the key is a DrawInfo for the mode
 * window's local rectangle, while value and label are skin views looked up with index 4, the same
 * number getIndex returns.
 */
package cip.help;

import cip.comp.DrawInfo;
import cip.comp.IndexedValue;
import cip.g3.display.SkinResources;
import cip.g3.display.SurfaceSet4;
import cip.g3.display.WidgetGroup;

public final class InfoDataProvider implements IndexedValue
{
	public final static IndexedValue instance = new InfoDataProvider();

	private InfoDataProvider()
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
		return SkinResources.getView(WidgetGroup.class, 4);
	}

	@Override
	public Object getLabel() {
		return (SurfaceSet4) SkinResources.getView(SurfaceSet4.class, 4);
	}

	@Override
	public int getIndex() {
		return 4;
	}
}
