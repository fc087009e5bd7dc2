/*
 * Lists speed dial entries for the SIP lines whose feature id is 2 or 255, each item opening its
 * entry through SpeedDialEntryComponentFactory; onTerminate releases the items and clears the
 * list.
 */
package cip.setg;

import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.comp.ComponentEvents;
import cip.menu.ListScreen;
import cip.menu.NamedList;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;
import cip.pool.ValueHolder;

class SpeedDialSettings extends ListScreen
{
    public SpeedDialSettings( String name, NamedList featureName, String data,ComponentEvents values, Feature feature) {
	super( name, featureName, data, values, feature,
	       1015, 1016);

	menuSource = new NamedList( "SpeedDial Settings");

	// Line numbers run from ConfigLimits.getMaxConferenceParties() to getMaxHeldCalls() inclusive;
	// with bounds 3 and 6, sipline3 to sipline6 are read.
	for (int index=ConfigLimits.getMaxConferenceParties();index<=ConfigLimits.getMaxHeldCalls();index++) {
	    int speedDialFeatureId = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipline"+index+".featureid")).getValue();

	    if (speedDialFeatureId==2 || speedDialFeatureId==255){
		ViewComponent entryItem = 
		    new ViewComponent( Phrases.getPhrase(1048)+ " "+ index, 
				       new NamedList(String.valueOf(index)), 
				       SpeedDialEntryComponentFactory.class, Phrases.getPhrase(646),
				       DefaultSettingsSupplier.INSTANCE,
				       1520);
		menuSource.items.add( entryItem);
	    }
	}
    }

    @Override
    public void onUnhandled( int type, Object feature, Object data )
    {
	// An unknown item name still reopens the screen; a matching item is cleared first.
	ViewComponent item = findItem( (String)data);
	if ( item != null ) {
	    item.clearComponent();
	}
	openMe();	
    } 
    
    @Override
    protected void onSetup() {
	setStatus(createStatus(statusText));
    }

    @Override
    protected void onTerminate() {
	ValueHolder i = menuSource.items.iterator();
	while(i.hasValue()){
	    ((ViewComponent)i.getValue()).releaseComponent();
	}
	menuSource.items.clear();
    }      
}
