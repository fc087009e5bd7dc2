/*
 * Builds RINGMENU screens. A MenuScreen is wrapped in a DefaultControl and a DisposableView, and a
 * LineRingsPage model is built over the NamedList data. A RingScreenWrapper binding joins them
 * with a ComponentController named after this factory. GraphicMenuScreen renders entries.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.Feature;
import cip.comp.ObservableValue;
import cip.menu.DisposableView;
import cip.menu.GraphicMenuScreen;
import cip.menu.IdentifiedFeature;
import cip.menu.MenuScreen;
import cip.menu.NamedList;

public final class RingMenuFactory extends IdentifiedFeature
{
    @Override
    protected String getTypeName()
    {
        return "RINGMENU";
    }

    @Override
    public Binding create(Object data, String id, ApplicationProxy ap,
                          ObservableValue formatter)
    {
        MenuScreen view = new MenuScreen(ap.getAppContext(), formatter);
        DefaultControl cc = new DefaultControl(view);
        DisposableView dv = new DisposableView(cc);
        // Data must be a NamedList, or this cast throws ClassCastException.
        LineRingsPage menu = new LineRingsPage(this.name, (NamedList) data,
                                               id, dv, formatter);
        return new RingScreenWrapper(menu, dv, new ComponentController(this.name), ap);
    }

    @Override
    public Feature createRenderer(IndexedValue iv, ObservableValue formatter)
    {
        return new GraphicMenuScreen(this.name, iv, formatter);
    }
}
