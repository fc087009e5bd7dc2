/*
 * Builds the busy-line screen as a list binding and supplies its graphic renderer. create wires a
 * menu screen, a notifier over that screen and the busy-line screen together, then wraps them in a
 * ListItem.
 */
package cip.service;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.comp.Feature;
import cip.menu.GraphicMenuScreen;
import cip.menu.IdentifiedFeature;
import cip.menu.MenuScreen;

public final class BusyLineFeatureFactory
    extends IdentifiedFeature
{
    @Override
    protected String getTypeName()
    {
        return "BUSYLINE";
    }

    @Override
    public boolean accepts(Object data)
    {
        // Returns false for every data object, whatever its type.
        return false;
    }

    @Override
    public Binding create(Object argument, String title, ApplicationProxy proxy, ObservableValue location)
    {
        // argument must be a BusyLineParams; any other type throws ClassCastException while the
        // screen is built, after the rack and notifier already exist.
        IndexedValue appData = proxy.getAppContext();
        MenuScreen rack = new MenuScreen(appData, location);
        AppNotifier notifier = new AppNotifier(new DefaultControl(rack));
        BusyLineScreen bl = new BusyLineScreen(name,
                                               notifier,
                                               title,
                                               location,
                                               ( (BusyLineParams) argument).number,
                                               ( (BusyLineParams) argument).DefaultAgent,
                                               ( (BusyLineParams) argument).DefaultCallListener
                                               );
        // The ComponentController is keyed by the inherited name, the same name given to
        // BusyLineScreen and to the renderer.
        return new ListItem(bl, notifier, new ComponentController(name), proxy);
    }

    @Override
    public Feature createRenderer(IndexedValue appData, ObservableValue location)
    {
        return new GraphicMenuScreen(name, appData, location);
    }
}
