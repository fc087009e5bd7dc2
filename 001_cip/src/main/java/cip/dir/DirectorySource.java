package cip.dir;

import cip.comp.DrawInfo;
import cip.comp.IndexedValue;
import cip.g3.display.SkinResources;
import cip.g3.display.SurfaceSet4;
import cip.g3.display.WidgetGroup;

/**
 * Provides the draw info and underlying graphics of the directories module.
 */
public final class DirectorySource implements IndexedValue {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final IndexedValue INSTANCE = new DirectorySource();
    /**
     * Creates a new indexed value.
     */
    private DirectorySource() {
        // nothing to do
	}
    @Override
    public Object getKey() {
        // Draw info is built from the mode window and its own window id.
        return new DrawInfo(SkinResources.modeWindow.getLocalRect(),SkinResources.modeWindow);
    }
    @Override
    public Object getValue() {
    	return SkinResources.getView(WidgetGroup.class,2);
    }
    @Override
    public Object getLabel() {
    	return (SurfaceSet4)SkinResources.getView(SurfaceSet4.class,2);
    }
    @Override
    public int getIndex() {
        // Index 2 matches the view index used in createWidgets and createSurfaces.
        return 2;
    }
}
