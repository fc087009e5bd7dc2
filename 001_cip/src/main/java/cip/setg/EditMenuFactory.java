/*
 * Builds the edit-menu settings component for the EDITMENU type, plus its graphic renderer. create
 * chains a MenuScreen into a DefaultControl and then a DisposableView. It builds a
 * LockableSettingFeature from the model's screen and closable flag, with that view as its parent,
 * and wraps both in a SettingsComponent.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.comp.Feature;
import cip.menu.DisposableView;
import cip.menu.GraphicMenuScreen;
import cip.menu.IdentifiedFeature;
import cip.menu.MenuScreen;

public final class EditMenuFactory extends IdentifiedFeature {
    @Override
    protected String getTypeName() {
        return "EDITMENU";
    }

    @Override
    public Binding create(Object model, String info, ApplicationProxy proxy, ObservableValue observable) {
        MenuScreen menu = new MenuScreen(proxy.getAppContext(), observable);
        DefaultControl control = new DefaultControl(menu);
        DisposableView view = new DisposableView(control);

        // model must be a FeatureHolder or the casts throw; its closable flag fills the lockable
        // slot, so false makes updateState ignore the lock.
        LockableSettingFeature feature = new LockableSettingFeature(name, ((FeatureHolder) model).screen, info, view,
                observable, ((FeatureHolder) model).closable);

        return new SettingsComponent(feature, view, new ComponentController(name), proxy);
    }
    
    @Override
    public Feature createRenderer(IndexedValue value, ObservableValue observable) {
    	return new GraphicMenuScreen(name, value, observable);
    }

}
