/*
 * Registers an item type called "CtlMenu". Its editor is a ValueItemEditor built over a MenuScreen
 * for the observed value, and its list rendering is a DropDownField.
 */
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
import cip.menu.MenuScreen;
import cip.menu.NamedList;

/**
 * factory to create drop-down fields.
 *
 */
public final class CtlMenuFactory extends IdentifiedFeature {
	@Override
	protected String getTypeName() {
		return "CtlMenu";
	}

	@Override
	public boolean accepts(Object obj) {
		// No filtering is done, so any object is accepted, including null. A value that is not a
		// NamedList fails only at the cast in create.
		return true;
	}

	@Override
	public Binding create(Object value, String label, ApplicationProxy app, 
						ObservableValue val) {
		MenuScreen s = new MenuScreen(app.getAppContext(), val);
		DefaultControl c = new DefaultControl(s);
		SettingsView v = new SettingsView(c);
		// The same SettingsView goes to both CtlLockSettings and the editor, so both act on one
		// view.
		return new ValueItemEditor( new CtlLockSettings(name, (NamedList)value, label, val, v), v,
				new ComponentController(name),app);
	}


	@Override
	public Feature createRenderer(IndexedValue name, ObservableValue value) {
		return new DropDownField(this.name, name, value);
	}
}
