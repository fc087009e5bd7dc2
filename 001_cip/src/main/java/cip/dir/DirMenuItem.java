/*
 * Binds a call details page to its view, controller and proxy through the Binding constructor.
 */
package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.DisposableView;

/**
 * Binding for a call details page.
 */
final class DirMenuItem extends Binding {

	public DirMenuItem(CallDetailsPage py, DisposableView view, ComponentController controller, 
                                                        ApplicationProxy proxy)  {

		super(py, view, controller, proxy);
	}

}
