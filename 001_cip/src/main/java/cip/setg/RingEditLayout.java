/*
 * A Binding whose owner is a RingSettingsScreen; it adds no behaviour and hands the owner, view,
 * controller and application proxy to Binding unchanged.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.DisposableView;

final class RingEditLayout extends Binding {

    public RingEditLayout(RingSettingsScreen owner, DisposableView view,
                       ComponentController controller,
                       ApplicationProxy applicationProxy) {
        super(owner, view, controller, applicationProxy);
    }
}
