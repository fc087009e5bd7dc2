/*
 * Binds a SpeedDialScreen model, view and controller under a parent proxy by passing all four to
 * Binding.
 */
package cip.setg;

final class NodeItemEditor extends cip.comp.Binding
{
     public NodeItemEditor(SpeedDialScreen model, cip.menu.DisposableView view, cip.comp.ComponentController component,
                            cip.comp.ApplicationProxy parent)
   {
      super(model, view, component, parent);
   }
}
