/*
 * A Binding whose owner is a RestrictionSettingsPage; it adds no behaviour and hands the owner,
 * view, controller and application proxy to Binding unchanged.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.DisposableView;

final class RingListLayout extends Binding {

    public RingListLayout(RestrictionSettingsPage owner, DisposableView view,
                       ComponentController controller,
                       ApplicationProxy applicationProxy) {
        super(owner, view, controller, applicationProxy);
    }
}
