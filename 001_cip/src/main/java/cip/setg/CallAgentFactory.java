/*
 * Builds the CALLAGENT setting: create wraps a CallManagerListItem and a SettingsView over a new
 * DefaultControl in a LockView, and createRenderer shows an entry as a DropDownField.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.comp.Feature;
import cip.menu.DropDownField;
import cip.menu.IdentifiedFeature;

public final class CallAgentFactory extends IdentifiedFeature 
{
    @Override
    protected String getTypeName() {
	return "CALLAGENT";
    }

    /**
     * Every data object is accepted, so no input is filtered here.
     */
    @Override
    public boolean accepts( Object data) {
	return true;
    }

    @Override
    public Binding create(Object data, String label,
	    			    ApplicationProxy applicationProxy, ObservableValue value) 
    {
	DefaultControl control = new DefaultControl();
	// data must be an Integer; any other type throws ClassCastException at this cast.
	CallManagerListItem feature = new CallManagerListItem( name, (Integer)data, label, value);
	SettingsView view = new SettingsView(control);

	return new LockView( feature, view, new ComponentController(name), applicationProxy);
    }
    
    @Override
    public Feature createRenderer( IndexedValue item, ObservableValue value) 
    {
	return new DropDownField( name, item, value);
    }
}
