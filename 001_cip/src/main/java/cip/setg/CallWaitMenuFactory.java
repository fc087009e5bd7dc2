/*
 * Registers under the type name CALLWAITMENU and builds a line auto-answer menu on request. A
 * MenuScreen view is wrapped by a DefaultControl and then a DisposableView. The LineAutoAnswerMenu
 * model is built over the NamedList data, and all of these are joined in a SettingsScreenWrapper
 * binding with a ComponentController named after this factory. Entries are rendered by a
 * GraphicMenuScreen.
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

/**
 * Binds together the main Auto-Answer menu of all SIP lines.
 */
public final class CallWaitMenuFactory extends IdentifiedFeature
{
    @Override
    protected String getTypeName()
    {
        return "CALLWAITMENU";
    }

    @Override
    public Binding create(Object data, String id,
                          ApplicationProxy ap, ObservableValue formatter)
    {
        MenuScreen view = new MenuScreen(ap.getAppContext(), formatter);
        DefaultControl cc = new DefaultControl(view);
        DisposableView dv = new DisposableView(cc);
        // The data argument must be a NamedList; any other type makes this cast throw
        // ClassCastException.
        LineAutoAnswerMenu mainAutoAnsMenu = new LineAutoAnswerMenu(this.name,
                                             (NamedList) data, id, dv, formatter);

        return new SettingsScreenWrapper(mainAutoAnsMenu, dv,
                new ComponentController(this.name),
                ap);
    }

    @Override
    public Feature createRenderer(IndexedValue iv, ObservableValue formatter)
    {
        return new GraphicMenuScreen(this.name, iv, formatter);
    }
}
