/*
 * Binding for an HttpDataDialog and AppNotifier with a controller and proxy, passed unchanged to
 * Binding.
 */
package cip.service;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;

final class ListRequestItem extends Binding
{
	public ListRequestItem(HttpDataDialog dialog, AppNotifier notifier, ComponentController ctrl, ApplicationProxy proxy)
	{
		super(dialog, notifier, ctrl, proxy);
	}
}
