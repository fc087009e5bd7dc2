/*
 * Builds the TrustListMenu screen. A MenuScreen is wrapped in a DefaultControl and then a
 * SettingsView, and a SecuritySettingFeature model is built over the NamedList data. A
 * TrustListView binding joins them with a ComponentController named after this factory.
 * GraphicMenuScreen renders entries.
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
import cip.menu.NamedList;

/**
 * Factory for Trust List display
 */
public final class TrustListMenuFactory extends IdentifiedFeature
{
    @Override
    protected String getTypeName()
    {
        return "TrustListMenu";
    }

    @Override
    public boolean accepts(Object data)
    {
        // Every data object is accepted, so the NamedList cast in create is the only type check.
        return true;
    }

    @Override
    public Binding create(Object data, String id, ApplicationProxy ap,
        ObservableValue formatter)
    {
    	MenuScreen mscreen = new MenuScreen(ap.getAppContext(),
    			formatter);
        DefaultControl cc = new DefaultControl(mscreen);
        SettingsView sview = new SettingsView(cc);

        SecuritySettingFeature menu = new SecuritySettingFeature(this.name,
                (NamedList) data, id, formatter, sview);
        return new TrustListView(menu, 
                sview, new ComponentController(this.name), ap);
    }

    @Override
    public Feature createRenderer(IndexedValue parent, ObservableValue formatter)
    {
        return new GraphicMenuScreen(this.name, parent, formatter);
    }
}
