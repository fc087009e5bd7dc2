/*
 * Singleton value source for the status display: its key pairs the status window with its local
 * rectangle, and its value is a widget group view from the skin; it has no label and its index is
 * -1.
 */
package cip.appstatus;

import cip.comp.DrawInfo;
import cip.comp.IndexedValue;
import cip.g3.display.SkinResources;
import cip.g3.display.WidgetGroup;

final class StatusInfoProvider implements IndexedValue {

    public static final IndexedValue INSTANCE = new StatusInfoProvider();

    private StatusInfoProvider() {}

    public Object getKey() {
        return new DrawInfo(SkinResources.statusWindow.getLocalRect(), SkinResources.statusWindow);
    }

    public Object getValue() {
        return SkinResources.getView(WidgetGroup.class, 7);
    }

    public Object getLabel() {
        return null;
    }

    public int getIndex() {
        return -1;
    }
}
