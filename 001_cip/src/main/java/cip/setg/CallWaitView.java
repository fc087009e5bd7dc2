/*
 * Binding with nothing added to the base class; it joins a ListScreen model, a DisposableView, a
 * controller and the application proxy for CallWaitSubMenuFactory.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.DisposableView;
import cip.menu.ListScreen;

final class CallWaitView extends Binding
{
    public CallWaitView(ListScreen model,
                        DisposableView view,
                        ComponentController controller,
                        ApplicationProxy proxy)
    {
        super(model, view, controller, proxy);
    }
}
