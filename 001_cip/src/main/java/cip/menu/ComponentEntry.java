package cip.menu;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;

/**
 * Binding of an entry model to a disposable view.
 */
final class ComponentEntry
	extends Binding
{
	/**
	 * Passes all four arguments straight to Binding.
	 */
	public ComponentEntry(final ListScreen entry, final DisposableView view, final ComponentController control, final ApplicationProxy proxy) { super(entry, view, control, proxy); }
}
