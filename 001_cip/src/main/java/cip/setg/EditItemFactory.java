/*
 * Builds the editing composite for a settings menu item. create picks a page control and a
 * PropertySettingFeature model, then binds both, with a SettingsView and a ComponentController,
 * into a ComponentWrapper. createRenderer supplies the drop-down row shown in the list. The
 * need-for-reset check in create reads the shared validator from ProvisionalManagerHolder.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.menu.DropDownField;
import cip.menu.IdentifiedFeature;
import cip.menu.TextInputScreen;
import cip.menu.TextListScreen;
import cip.l10n.Phrase;

/** Special menu item that contains an editable image
 *  for a menu selection item on a conventional settings
 *  menu page.  The item discriminates between one of many
 *  edit controls which include integer, boolean, address and
 *  text items, chosen by the property's value type.
 */
public final class EditItemFactory extends IdentifiedFeature
{
	@Override
    protected String getTypeName()
	{
		return "EDITITEM";
	}

	@Override
    public boolean accepts(Object value)
	{
		return true;
	}

	@Override
    public Binding create(Object source, String title,
		ApplicationProxy application, ObservableValue data)
	{
		SettingsView screen;
		PropertySettingFeature nestable;

		// This is an exact class comparison, so an instance of a PropertyMenuItem subclass takes
		// the generic branch below and never gets a typed editor.
		if(source.getClass() == PropertyMenuItem.class) {

			DefaultControl page;
			// Properties that need a reset get a text input screen, a status list (StatusScreen, a
			// Labeled text) a text page; all others get an empty control.
			if (ProvisionalManagerHolder.getInstance().requiresReset(((PropertyMenuItem)source).propertyName)) {
				TextInputScreen menuScreen = new TextInputScreen(application.getAppContext(), data);
				page = new DefaultControl(menuScreen);
			} else if (((PropertyMenuItem)source).valueType.equals("status")) {
				page = new DefaultControl(new TextListScreen(application.getAppContext(), data));
			} else {
				page = new DefaultControl();
			}

			// The editor is chosen from valueType separately from the page above; for example, a
			// "status" item that needs no reset gets a TextListScreen page and a StatusScreen
			// model.
			nestable = createEditItem(((PropertyMenuItem)source).valueType, name, ((PropertyMenuItem)source).propertyName,
					((PropertyMenuItem)source).menuName, title, data, ((PropertyMenuItem)source).editable, ((PropertyMenuItem)source).localizer);

			screen = new SettingsView(page);
		}
		else {
			// Any other source gets an empty control and a PropertySettingFeature with an empty
			// property name.
			DefaultControl page;

			page = new DefaultControl();
			nestable = new PropertySettingFeature(name, "", title, data);
			screen = new SettingsView(page);
		}

		return new ComponentWrapper(nestable, screen,
			new ComponentController(name), application);
	}

	@Override
    public cip.comp.Feature createRenderer(IndexedValue view, ObservableValue data)
	{
		return new DropDownField(name, view, data);
	}

	/**
	 * The type strings are matched exactly and case-sensitively, and an unknown one such as "text"
	 * falls back to a plain PropertySettingFeature. Only "integerunit" uses localizer, and
	 * "status" ignores localeModifier and editability.
	 */
	private static PropertySettingFeature createEditItem(String propertyType, String name, String propertyName,
			String localeModifier, String route, Feature data, boolean editability, Phrase localizer)
	{
		PropertySettingFeature f;

		if (propertyType.equals("string")) {
			f = new DecimalEntryField(name, propertyName, localeModifier, route, data, editability);
		}else if(propertyType.equals("integer")) {
			f = new NumericEntryScreen(name, propertyName, localeModifier, route, data, editability);
		} else if(propertyType.equals("boolean")){
			f = new BooleanSettingItem(name, propertyName, localeModifier, route, data, editability);
		} else if(propertyType.equals("newboolean")){
			f = new BooleanStatusSetting(name, propertyName, localeModifier, route, data, editability);
		} else if (propertyType.equals("ipaddress")) {
			f = new ProvisionalValueFeature(name, propertyName, localeModifier, route, data, editability);
		} else if(propertyType.equals("short")){
			f = new ShortValueSetting(name, propertyName, localeModifier, route, data, editability);
		} else if(propertyType.equals("vlan")){
			f = new IntegerSettingFeature(name, propertyName, localeModifier, route, data, editability);
		} else if(propertyType.equals("logging")) {
			f = new IntegerChoiceItem(name, propertyName, localeModifier, route, data, editability);
		} else if(propertyType.equals("integerunit")) {
			f = new IntegerUnitSettingItem(name, propertyName, localeModifier, route, data, editability, localizer);
		} else if(propertyType.equals("status")) {
			f = new StatusScreen(name, propertyName, route, data);
		} else {
			f = new PropertySettingFeature(name, propertyName, localeModifier, route, data, editability);
		}

		return f;
	}
}
