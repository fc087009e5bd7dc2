/*
 * Binding subclass that adds no behaviour. Its constructor passes the selected model, renderer,
 * controller and application proxy straight to Binding.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.DisposableView;

final class SpeedDialEntryView extends Binding
{
   public SpeedDialEntryView(
         cip.comp.ComponentModel spSelectedFeature,
         DisposableView spRenderer,
         ComponentController spControl, 
         ApplicationProxy applicationProxy)
   {
      super(spSelectedFeature, spRenderer, spControl, applicationProxy);
   }
}
