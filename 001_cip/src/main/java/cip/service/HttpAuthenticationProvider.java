/*
 * Plugs an "HttpAuthentication" feature type into the menu framework. create wires an item-list
 * screen, a control and a notifier around an HTTP response dialog and returns them as one
 * ListRequestItem, and createRenderer supplies a graphic menu screen.
 */
package cip.service;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.Feature;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.menu.GraphicMenuScreen;
import cip.menu.IdentifiedFeature;
import cip.menu.ItemListScreen;
import device.http.HttpClientResponse;

public final class HttpAuthenticationProvider
extends
    IdentifiedFeature
{

    @Override
    protected String getTypeName()
    {
	return "HttpAuthentication";
    }


    @Override
    public Binding create(Object response_, String name_, ApplicationProxy proxy, ObservableValue ov)
    {
	ItemListScreen itemScreen = new ItemListScreen(proxy.getAppContext(), ov);
	DefaultControl control = new DefaultControl(itemScreen);
	AppNotifier notifier = new AppNotifier(control);
	// The dialog gets both the feature's own name field and the name_ argument; response_ must be
	// an HttpClientResponse or the cast throws.
	HttpDataDialog dialog = new HttpDataDialog(name, notifier, (HttpClientResponse)response_, name_, ov);
	return new ListRequestItem(dialog,
				   notifier,
				   new ComponentController(this.name),
				   proxy);
    }


    @Override
    public Feature createRenderer(IndexedValue node, ObservableValue value)
    {
	return new GraphicMenuScreen(this.name, node, value);
    }
}
