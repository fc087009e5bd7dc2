/*
 * Binding for a BusyLineScreen and DisposableView with a controller and proxy, all passed
 * unchanged to Binding.
 */
package cip.service;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.DisposableView;

final class ListItem extends Binding
{
	public ListItem(BusyLineScreen screen, DisposableView view, ComponentController ctrl, ApplicationProxy proxy)
	{
		super(screen, view, ctrl, proxy);
	}
}
