package cip.msg;

import cip.comp.DrawInfo;
import cip.comp.IndexedValue;
import cip.g3.display.SkinResources;
import cip.g3.display.SurfaceSet4;
import cip.g3.display.WidgetGroup;

/**
 * Messages factory providing the view resources of the Messages menu.
 */
public final class MessagesFactory implements IndexedValue {

    /**
     * Single shared instance. Messages uses it for focus token, display id and views.
     */
    public static final IndexedValue INSTANCE = new MessagesFactory();

    /**
     * Constructor access disabled. Singleton class.
     */
    private MessagesFactory() {
        // utility class, not for construction
    }

    /**
     * Get the draw info for Messages menu view.
     *
     * @return the draw info.
     */
    @Override
    public Object getKey() {
        // A new DrawInfo on each call, built from the mode window skin.
        return new DrawInfo(SkinResources.modeWindow.getLocalRect(), SkinResources.modeWindow);
    }

    /**
     * Get the group view for Messages's menu view.
     *
     * @return the group view.
     */
    @Override
    public Object getValue() {
        // Group, surface and index all use 5; keep them in step.
        return SkinResources.getView(WidgetGroup.class, 5);
    }

    /**
     * Get the surface for Messages's menu view.
     *
     * @return the surface.
     */
    @Override
    public Object getLabel() {
        return (SurfaceSet4)SkinResources.getView(SurfaceSet4.class, 5);
    }

    /**
     * Get the index for Messages's menu view.
     *
     * @return the index.
     */
    @Override
    public int getIndex() {
        return 5;
    }
}
