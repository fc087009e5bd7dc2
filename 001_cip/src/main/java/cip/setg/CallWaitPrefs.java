/*
 * Lists call-waiting preferences, one editable boolean item for each SIP line whose feature id is
 * 9 and whose name is not empty. Soft keys drive the provisional-change cycle through
 * ProvisionalManagerHolder. KEY_7 validates, notifies each header item, applies pending changes
 * and closes the screen. KEY_5 reverts pending values, notifies the items and closes the screen.
 * KEY_24 runs a section action and gives up focus.
 */
package cip.setg;

import cip.app.ApplicationStatus;
import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.comp.ComponentEvents;
import cip.menu.SoftKey;
import cip.menu.ListScreen;
import cip.menu.NamedList;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.props.IntegerProperty;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.pool.ValueHolder;

class CallWaitPrefs extends ListScreen
{
    public CallWaitPrefs( String name, NamedList featureName, String data,ComponentEvents values, Feature feature) {
	super( name, featureName, data, values, feature,
	       1015, 1016);

	menuSource = new NamedList( "Line Call Wait Prefs");

	// Lines are numbered from 1 up to and including ConfigLimits.getMaxLines(); with a limit of 4
	// the loop reads sipline1 to sipline4.
	for ( int i=1;i<=ConfigLimits.getMaxLines();i++) {
	    int featureId = ((IntegerProperty)SystemManager.getPropertyManager().
			     getProperty("device.settings.config.sipprofile.sipline"+i+".featureid")).
		getValue();	    		
	    if( featureId==9){
		// A line with an empty name is skipped, so it gets no entry even when its feature id
		// matches.
		if(((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipline"+i+".name")).getValue().length()==0)
		    continue;

		ViewComponent entryItem = 
		    new ViewComponent( Phrases.getPhrase(1048)+ " "+ i+ ": "+((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipline"+i+".name")).getValue(), 
				       new PropertyMenuItem("device.settings.config.sipprofile.sipline"+i+".callwaiting", "boolean", "SIPCallWaitPrefs", false), 
				       EditItemFactory.class, Phrases.getPhrase(646),
				       DefaultSettingsSupplier.INSTANCE,
				       1535);
		menuSource.items.add( entryItem);
	    }
	}
    }

    @Override
    public void onUnhandled( int type, Object feature, Object data )
    {
	// data is cast to String and used as the item name; when no item matches, nothing is cleared
	// but the screen still reopens.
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

    @Override
    protected void onItemSelected(Feature feature, int index) 
    {
	if ( feature.getData() == SoftKey.KEY_7) {
	    String message = ProvisionalManagerHolder.getInstance().validateNetworkSettings(menuSource.name);
	    // An empty message means validation passed; any other text is shown as a notification and
	    // the screen stays open.
	    if ( message.equals("")) {
		Object[] values = getList().getHeader().toArray();
		for (int i = 0; i < values.length; i++) {
		    notifyChildModel(6291457, getName(), this, 
				     ((ViewComponent)values[i]).getName());		
		}
		// Changes are applied only when pending, but the pending flag is cleared either way before
		// the screen removes itself.
		if ( ProvisionalManagerHolder.getInstance().isPending() ) {
		    ProvisionalManagerHolder.getInstance().applyNetworkChanges(menuSource.name);
		}
		ProvisionalManagerHolder.getInstance().setPending(false);
		getApplicationProxy().startNotification(Phrases.getPhrase(364), 3000, 0);
		removeMe();
	    }
	    else{
		getApplicationProxy().startNotification(message, 3000, 0);
	    }    	     	
	}
	else if ( feature.getData() == SoftKey.KEY_5) {
	    Object[] values = getList().getHeader().toArray();
	    // Reverting happens before the items are notified, and the pending flag is cleared even
	    // when nothing was pending.
	    if ( ProvisionalManagerHolder.getInstance().isPending() ) {
		ProvisionalManagerHolder.getInstance().revertProvisionalValues(menuSource.name);
	    }
	    for ( int i=0;i<values.length;i++) {		
		notifyChildModel( 6291458, getName(), this, ((ViewComponent)values[i]).getName());
	    }
	    ProvisionalManagerHolder.getInstance().setPending(false);
	    getApplicationProxy().startNotification(Phrases.getPhrase(394), 3000, 0);
	    removeMe();
	}
	else if ( feature.getData() == SoftKey.KEY_24) {
	    String message = ProvisionalManagerHolder.getInstance().handleSectionAction(menuSource.name, getLabel());
	    getApplicationProxy().startNotification(message,3000, 0);
	    getApplicationProxy().requestToLoseFocus( ApplicationStatus.FEATURE_INACTIVE);
	}
	else {
	    super.onItemSelected( feature, index);
	}	
    }

}
