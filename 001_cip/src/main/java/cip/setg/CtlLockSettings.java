/*
 * Shows the CTL screen: a top item for the setting, followed by one entry per supported CTL item,
 * each marked trusted or not. onSetup reads the ctllock and ctlinfo properties, registers on
 * ctlinfo and builds the list through propertyChanged, which rebuilds it whenever ctlinfo changes;
 * onTerminate unregisters. The lock soft keys toggle ctllock and refresh the top item's state and
 * the soft keys. onSetup must run before the other methods, since they read the fields it sets.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentEvents;
import cip.menu.Fonts2;
import cip.menu.SoftKey;
import cip.menu.NamedList;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sec.CtlInfoProperty;
import cip.sec.SecurityConstants;
import cip.sys.SystemManager;

class CtlLockSettings extends LockableSettingFeature implements IPropertyListener
{
    private CtlInfoProperty ctlInfo;
    private BooleanProperty ctlLock;

    public CtlLockSettings(String name, NamedList featureName, String data,
			   Feature feature, ComponentEvents events) {
	super( name, featureName, data, events, feature);
    }

    @Override
    protected void onSetup() {
	ctlLock = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.ctllock");

	ctlInfo = (CtlInfoProperty)SystemManager.getPropertyManager().
	    getProperty("device.settings.security.ctlinfo");
	ctlInfo.addListener(this);

	// The state is set before propertyChanged runs, because that method reads getState() for the
	// top item.
	setState( stateFor(ctlLock.getValue()));

	propertyChanged(ctlInfo);
	super.onSetup();
    }

    @Override
    protected void onTerminate() {
	ctlInfo.removeListener(this);
	super.onTerminate();
    }

    /**
     * Returns 0 when no CTL hash is present; otherwise it returns the Fonts2.first state for a
     * true property and the Fonts2.second state for false.
     */
    private int stateFor( boolean propertyState) {
	if ( ctlInfo.hasCtlHash()) {
	    if ( propertyState) {
		return Fonts2.first.getState();
	    }
	    return Fonts2.second.getState();	    
	}
	else {
	    return 0;
	}
    }

    @Override
    public void onOpen( String model) {
	// Features are built only on the first open for this screen's own model name; other names and
	// repeat opens do nothing.
	if ( !shown && getName().equals( model)) {
	    
	    createFeatures();
	    super.onOpen( model);
	}
    }

    @Override
    protected void createFeatures() {
	Feature[] feature = new Feature[3];

	// The KEY_0 button exists only when a CTL hash is present; slot 1 is always null.
	if ( ctlInfo.hasCtlHash()) {
	    feature[0] = SoftKey.createButton( SoftKey.KEY_0, 1015);
	} 

	feature[1] = null;

	feature[2] = SoftKey.createButton( SoftKey.CLOSE, 1016);

	setDynamicFeatures( feature);
    }

    @Override
    protected Feature[] buildFeatures() {
	Feature[] feature = new Feature[5];

	// When device.settings.lock is true, only CLOSE at index 2 is offered. Otherwise index 1 holds
	// the toggle for the current ctllock value (KEY_27 when true, KEY_28 when false), and index 4
	// holds KEY_24.
	if ( !((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.lock")).getValue()) {

	    if ( ctlLock.getValue()) {
		feature[ 1] = SoftKey.createButton( SoftKey.KEY_27, 1155);
	    } else {
		feature[ 1] = SoftKey.createButton( SoftKey.KEY_28, 1156);
	    }
	    feature[ 4] = SoftKey.createButton( SoftKey.KEY_24, 1066);
	}

	feature[ 2] = SoftKey.createButton( SoftKey.CLOSE, 1016);

	return feature;
    }

    @Override
    protected void onReset()
    {
	super.onReset();
	bound = true;
    }

    @Override
    protected void onItemSelected( Feature feature, int position) {
	if ( feature.getData().equals( SoftKey.KEY_0)) {
	    onReset();
	}
	else if ( feature.getData().equals( SoftKey.CLOSE) && shown) {
	    closeMe();
	}
	else if ( feature.getData().equals( SoftKey.KEY_27) || feature.getData().equals( SoftKey.KEY_28)) {	   
	    ctlLock.toggleValue();
	    ((ViewComponent)menuSource.items.peekFirst()).setFeatureState( stateFor(ctlLock.getValue()));
	    setDynamicFeatures( buildFeatures());	    
	}
	else if ( feature.getData().equals( SoftKey.KEY_24)) {
	    super.onItemSelected( feature, position);
	}
	else {
	    deferFeature(feature,position);
	}
    }

    @Override
    protected void onSuspend() {
	super.onSuspend();
	setState( stateFor( ctlLock.getValue()));
    }

    @Override
    protected void onRestore(int reason) {
	// With a CTL hash, the first dynamic feature is disabled if present and the screen is reset;
	// without a hash nothing happens.
	if ( ctlInfo.hasCtlHash()) {
	    if ( getDynamicFeatures()[0]!=null) {
		getDynamicFeatures()[0].setEnabled(false);
		setDynamicFeatures(getDynamicFeatures());
	    }
	    onReset();
	}
    }

    // IPropertyListener  

    @Override
    public void propertyAdded(Property property) {
    }

    @Override
    public void propertyRemoved(Property property) {
    }

    @Override
    public void propertyChanged(Property property) {
	
	// The changed property replaces the stored reference, so later hash checks use that instance.
	ctlInfo = (CtlInfoProperty)property;

	String ctlHash;
	// Without a hash, the setting's data shows phrase 758 in its place.
	if ( !ctlInfo.hasCtlHash()) {
	    ctlHash = Phrases.getPhrase(758);
	}
	else {
	    ctlHash = ctlInfo.getCtlHash();
	}

	setData( ctlHash);

	// The whole list is replaced on each change rather than updated in place.
	menuSource = new NamedList( "CTL");

	ViewComponent top =  new ViewComponent(  getState(),
						 getLabel(), 
						 getFeature().getData(), 
						 ValueItemFactory.class, Phrases.getPhrase(646), 
						 DefaultSettingsSupplier.INSTANCE,1146);
	menuSource.items.add(top);

	for ( int i=0;i<ctlInfo.getCount();i++) {		
	    // Types 0 and -1 are skipped; types 1 to 4 each get their own id, for example type 3 gets
	    // 1170, and any other type keeps id 0.
	    if ( ctlInfo.getItemType(i)==0 || ctlInfo.getItemType(i)==-1) {
		continue;                                                                               //USUPPORTED TYPES ARE NOT SHOWN
	    }
	    int id = 0;
	    int type = ctlInfo.getItemType(i);
	    if(type==4)
		id = 1173;
	    else if(type==1)
		id = 1171;
	    else if(type==2)
		id = 1172;
	    else if(type==3)
		id = 1170;

	    ViewComponent entry =  new ViewComponent(  ctlInfo.getItemValue( i),
						       ctlInfo.getItemName( i), 
													ValueItemFactory.class, Phrases.getPhrase(646),  DefaultSettingsSupplier.INSTANCE,id);
	    if(ctlInfo.isItemTrusted(i))
		entry.setFeatureStateByFlag(SecurityConstants.first);
	    else
		entry.setFeatureStateByFlag(SecurityConstants.second);
	    menuSource.items.add( entry);
	}
    }   
}
