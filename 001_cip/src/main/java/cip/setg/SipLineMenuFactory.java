package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.Feature;
import cip.comp.ObservableValue;
import cip.menu.DisposableView;
import cip.menu.GraphicMenuScreen;
import cip.menu.IdentifiedFeature;
import cip.menu.MenuScreen;
import cip.menu.NamedList;

/** Creates a feature that represents a top-level menu page with SIP accounts
 * displayed as menu items.
 */
public final class SipLineMenuFactory extends IdentifiedFeature
{
	/** Return the identifier of this feature object.
	 *
	 * @return The feature's identifier.
	 */
	@Override
    protected String getTypeName()
	{
		// This identifier names the feature type and is used to tell factories apart.
		return "SIPLINESMENU";
	}

	/** Create the composite that represents the menu listing of the array of SIP accounts.
	 *
	 * @param source An object that represents the data source of the account list.
	 * @param title The text title of the menu list item.
	 * @param application The containing application of this menu item.
	 * @param data The data payload of this menu item.
	 * @return The component wrapper object that is used in the view.
	 */
	@Override
    public Binding create(Object source, String title,
		ApplicationProxy application, ObservableValue data)
	{
		// The menu model is built from the application's context and the same data payload that is
		// later passed to the settings object.
		MenuScreen menuModel = new MenuScreen(application.getAppContext(), data);
		// Model, control and view are built inside out, because each layer wraps the one before
		// it.
		DefaultControl page = new DefaultControl(menuModel);
		DisposableView screen = new DisposableView(page);

		// The same screen instance goes both to the settings object and to the wrapper, so both
		// refer to one view.
		return new SimpleItemEditor(
			new SpeedDialSettings(name, (NamedList)source, title, screen, data),
			screen,
			new ComponentController(name),
			application);
	}

	/** Create the menu selection line item in the menu list for each account to be selected.
	 *
	 * @param view The menu list view component that contains the menu items.
	 * @param data The data payload of this menu item.
	 * @return The component that will display the menu item.
	 */
	@Override
    public Feature createRenderer(IndexedValue view, ObservableValue data)
	{
		// Every account line is drawn with the graphic menu renderer under this feature's name.
		return new GraphicMenuScreen(name, view, data);
	}
}
