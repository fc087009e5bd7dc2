/*
 * Binds the app menu list model, its disposable view, a component controller and the application
 * proxy through the base constructor, adding no behaviour of its own.
 */
package cip.menuapp;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.DisposableView;

final class AppMenuComponent extends Binding
{
   public AppMenuComponent(AppMenuList model,
                           DisposableView view,
                           ComponentController controller,
                           ApplicationProxy task)
   {
      super(model, view, controller, task);
   }
}
