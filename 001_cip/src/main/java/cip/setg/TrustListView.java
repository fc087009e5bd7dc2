package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.ListScreen;

/**
 * Binding with nothing added; it joins a ListScreen model and a SettingsView for
 * TrustListMenuFactory.
 */
final class TrustListView extends Binding
{
	
	public TrustListView(ListScreen model, SettingsView view, 
    			ComponentController controller, ApplicationProxy proxy)
    {
		super(model, view, controller, proxy);
    }
}
