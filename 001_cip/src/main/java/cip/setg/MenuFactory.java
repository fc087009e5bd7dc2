/*
 * Builds screens for the MENU type name. A MenuScreen view is wrapped by a DefaultControl and a
 * DisposableView, and a RestrictionSettingsPage model is built over the NamedList data. A
 * RingListLayout binding joins them with a ComponentController named after this factory and the
 * proxy. Entries are rendered by GraphicMenuScreen.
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

public final class MenuFactory extends IdentifiedFeature
{
    @Override
    protected String getTypeName()
    {
        return "MENU";
    }

    @Override
    public Binding create(Object data, String id,
                          ApplicationProxy ap, ObservableValue formatter)
    {
        MenuScreen view = new MenuScreen(ap.getAppContext(), formatter);
        DefaultControl cc = new DefaultControl(view);
        DisposableView dv = new DisposableView(cc);
        // Data that is not a NamedList throws ClassCastException here.
        RestrictionSettingsPage menu = new RestrictionSettingsPage(this.name,
                (NamedList) data, id, dv,
                formatter);
        return new RingListLayout(menu, dv, new ComponentController(this.name),
                                  ap);
    }

    @Override
    public Feature createRenderer(IndexedValue iv, ObservableValue formatter)
    {
        return new GraphicMenuScreen(this.name, iv, formatter);
    }
}
