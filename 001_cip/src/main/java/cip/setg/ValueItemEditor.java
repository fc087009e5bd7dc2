/*
 * Binds a ListScreen model to a SettingsView and controller, passing all four arguments straight
 * to Binding.
 */
package cip.setg;

final class ValueItemEditor extends cip.comp.Binding
{
    public ValueItemEditor(cip.menu.ListScreen model, SettingsView view, cip.comp.ComponentController component,
                            cip.comp.ApplicationProxy parent)
   {
      super(model, view, component, parent);
   }
}
