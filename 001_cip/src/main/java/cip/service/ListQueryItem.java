/*
 * Binding for a ComponentScreen and AppNotifier with a controller and proxy, passed unchanged to
 * Binding.
 */
package cip.service;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;

final class ListQueryItem extends Binding
{
	public ListQueryItem(ComponentScreen screen, AppNotifier notifier, ComponentController ctrl, ApplicationProxy proxy)
	{
		super(screen, notifier, ctrl, proxy);
	}
}
