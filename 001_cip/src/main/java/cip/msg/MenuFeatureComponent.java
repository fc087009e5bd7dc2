/*
 * Ties a MessageListScreen model to its view, its controller and the application proxy, using only
 * the Binding constructor.
 */
package cip.msg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.DisposableView;

final class MenuFeatureComponent
        extends Binding {
    public MenuFeatureComponent(MessageListScreen model, DisposableView view,
            ComponentController controller, ApplicationProxy app) {
        super(model, view, controller, app);
    }
}
