package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.Feature;
import cip.comp.ObservableValue;
import cip.menu.DropDownField;
import cip.menu.IdentifiedFeature;
import cip.menu.ItemListScreen;

/** Special menu item that contains a direct list of properties
 *  of a given certificate in the phone.  When the item is selected
 *  the certificate item drills into a screen that displays the certificate properties
 *  as menu.
 */
public final class CertificateItemFactory extends IdentifiedFeature
{
	@Override
    protected String getTypeName()
	{
		return "CERTITEM";
	}


    /** Accepts any object as a data source.
    *
    * @param value An object class that represents the data source of this menu item.
    * @return Always true.
    */
	@Override
    public boolean accepts(Object value)
	{
		// Any source is accepted, but create casts the source to PropertyMenuItem, so another type
		// fails at that cast.
		return true;
	}

	@Override
    public Binding create(Object source, String title,
		ApplicationProxy application, ObservableValue data)
	{
		// Build the screen that lists all the properties of a given certificate
		DefaultControl page = new DefaultControl(
			new ItemListScreen(application.getAppContext(), data));

		SettingsView screen = new SettingsView(page);

		// The property name and menu name are taken from the source menu item, and the same view
		// goes to the model and to the wrapper.
		return new CertificateScreenWrapper(
				new CertificateSettings(name, ((PropertyMenuItem)source).propertyName, ((PropertyMenuItem)source).menuName,
			title, data, screen), screen,
			new ComponentController(name),
			application);
	}

	@Override
    public Feature createRenderer(IndexedValue view, ObservableValue data)
	{
		return new DropDownField(name, view, data);
	}
}
