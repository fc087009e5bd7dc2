/*
 * Builds the Login entry. An ItemListScreen view is wrapped in a DefaultControl and a
 * DisposableView, and a PasswordLockFeature model is placed on that view. A SpeedDialEntryView
 * binding joins them with a ComponentController named after this factory. The data argument is not
 * read, and GraphicMenuScreen renders the entry.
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
import cip.menu.ItemListScreen;

public final class LoginMenuFactory extends IdentifiedFeature
{
    @Override
    protected String getTypeName()
    {
        return "Login";
    }

    @Override
    public Binding create(Object data, String id,
                          ApplicationProxy ap, ObservableValue formatter)
    {
        ItemListScreen view = new ItemListScreen(ap.getAppContext(), formatter);
        DefaultControl cc = new DefaultControl(view);
        DisposableView dv = new DisposableView(cc);
        PasswordLockFeature logger =
                new PasswordLockFeature(this.name, dv, id, formatter);
        return new SpeedDialEntryView(logger, dv, new ComponentController(this.name), ap);
    }

    @Override
    public Feature createRenderer(IndexedValue iv, ObservableValue formatter)
    {
        return new GraphicMenuScreen(this.name, iv, formatter);
    }
}
