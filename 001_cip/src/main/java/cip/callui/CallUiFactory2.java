/*
 * Supplies one fixed indexed entry, index 8, whose key, value and label are built from skin
 * resources on each call. Only the shared INSTANCE is available.
 */
package cip.callui;

import cip.comp.DrawInfo;
import cip.comp.IndexedValue;
import cip.g3.display.SkinResources;
import cip.g3.display.SurfaceSet4;
import cip.g3.display.SurfaceSet5;

public final class CallUiFactory2
    implements IndexedValue
{

    private CallUiFactory2()
    {
    }

    @Override
    public Object getKey()
    {
        // A new DrawInfo is built on each call, from lineWindow's local rect and the window
        // itself.
        return new DrawInfo(SkinResources.lineWindow.getLocalRect(), SkinResources.lineWindow);
    }

    @Override
    public Object getValue()
    {
        // Value and label both use slot 8, the same number getIndex returns.
        return SkinResources.getView(SurfaceSet5.class, 8);
    }

    @Override
    public int getIndex()
    {
        return 8;
    }

    @Override
    public Object getLabel()
    {
        return (SurfaceSet4)SkinResources.getView(SurfaceSet4.class, 8);
    }

    public static final IndexedValue INSTANCE = new CallUiFactory2();
}
