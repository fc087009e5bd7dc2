/*
 * Builds the DESKTOP settings entry from an ItemSpec. The MenuScreen view is created with the
 * extra argument 2 and wrapped in a DefaultControl, then in a ConditionalKeyView that takes the
 * spec's enabled flag. A DesktopMenu model takes the spec's name and value, and a DesktopView
 * binding joins them. GraphicMenuScreen renders the entry.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.Feature;
import cip.comp.ObservableValue;
import cip.menu.GraphicMenuScreen;
import cip.menu.IdentifiedFeature;
import cip.menu.MenuScreen;

public final class DesktopMenuFactory extends IdentifiedFeature
{
    @Override
    protected String getTypeName()
    {
        return "DESKTOP";
    }

    @Override
    public Binding create(Object data, String id,
                          ApplicationProxy ap, ObservableValue formatter)
    {
        MenuScreen view = new MenuScreen(ap.getAppContext(), formatter, 2);
        DefaultControl cc = new DefaultControl(view);
        // Data must be an ItemSpec: it is cast here and twice more below, and any other type
        // throws ClassCastException at this first cast.
        ConditionalKeyView ckv = new ConditionalKeyView(cc,
                                 ((ItemSpec) data).enabled);
        DesktopMenu menu = new DesktopMenu(this.name,
                ((ItemSpec) data).name,
                ((ItemSpec) data).value,
                ckv, id, formatter);
        return new DesktopView(menu, ckv, new ComponentController(this.name), ap);
    }

    @Override
    public Feature createRenderer(IndexedValue iv, ObservableValue formatter)
    {
        return new GraphicMenuScreen(this.name, iv, formatter);
    }
}
