/*
 * Binds a ListScreen model, view and controller under a parent proxy by passing all four to
 * Binding.
 */
package cip.setg;

final class SimpleItemEditor extends cip.comp.Binding
{
    public SimpleItemEditor(cip.menu.ListScreen model, cip.menu.DisposableView view, cip.comp.ComponentController component,
                            cip.comp.ApplicationProxy parent)
   {
      super(model, view, component, parent);
   }
 
}
