/*
 * Creates the menu screen binding for a directory list, plus a graphic renderer for its menu
 * entry; the feature is typed as MENU.
 */
package cip.dir;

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

public final class DirectoryItemFactory extends IdentifiedFeature
{
    @Override
    protected String getTypeName() {
        return "MENU";
    }
    
    @Override
    public Binding create(final Object o, final String name, final ApplicationProxy applicationProxy, final ObservableValue observableValue) {
        final MenuScreen menuScreen = new MenuScreen(applicationProxy.getAppContext(), observableValue);
        final DefaultControl defaultControl = new DefaultControl(menuScreen);
        final DisposableView disposableView = new DisposableView(defaultControl);
        // o must be a DirectoryPair: its service item and item feed a DirMenuModel, the same
        // disposable view serves both the model and the binding, and the controller is named after
        // this feature.
        return new DirectoryFrame(new DirMenuModel(this.name, ((DirectoryPair)o).serviceItem, ((DirectoryPair)o).item, disposableView, observableValue), disposableView, new ComponentController(this.name), applicationProxy);
    }
    
    @Override
    public Feature createRenderer(final IndexedValue indexedValue, final ObservableValue observableValue) {
        return new GraphicMenuScreen(this.name, indexedValue, observableValue);
    }
}
