/*
 * Digit-entry screen for a certificate setting whose behaviour branches on the
 * CertificateProperty's certificate type. onReset rebuilds a one-item header list holding a
 * numeric input item, wires that item to this screen and the listener, and installs it as the
 * list. KEY_23 hands the entered digits to startCapf and closes the screen. For type 2,
 * createFeatures and onOpen show the property's error message as a notification without timeout,
 * and KEY_29 cancels through cancelCapf. onPause and onUnpause remove and re-add the property
 * listener, while onSuspend and onTerminate release the header items.
 */
package cip.setg;

import cip.app.Feature;
import cip.app.StatusLine;
import cip.comp.ComponentView;
import cip.menu.InputScreenFactory;
import cip.menu.SoftKey;
import cip.menu.MenuItemData;
import cip.menu.NamedList;
import cip.menu.ViewComponent;
import cip.l10n.KateProperty;
import cip.l10n.Phrases;
import cip.sec.CertificateProperty;
import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;
import cip.pool.ResultHandle;

class CertificateSettings extends AbstractDigitEntry 
{
    private final int maxDigits = 8;
    private NamedList header;
	private ComponentView listener = null;

    public CertificateSettings(String name, String data, String node,
				String access, Feature feature, ComponentView listener) {
	super( name, data, node, access, feature, true);
	   header = new NamedList (node);
	   this.listener = listener;
    }

    @Override
    protected void onReset()
    {
    	header.items.clear();

    	// The item takes numeric input through InputScreenFactory; its data label is cleared right
    	// after construction.
    	ViewComponent item =  new ViewComponent(  Phrases.getPhrase(760), 
	    						   new MenuItemData(Phrases.getPhrase(760),
	    								    "",
	    								    KateProperty.NUMERIC,"",false,10),
	    						   InputScreenFactory.class, "",DefaultSettingsSupplier.INSTANCE, 1159);
    	((MenuItemData)item.getFeature().getData()).setLabel(""); 
    	header.items.add( item);
	    
    	// Each header item gets the application proxy as navigator, this screen as parent and the
    	// stored listener before it is copied into the new list.
    	ResultHandle i = header.items.iterator();
    	ObjectList newList = new CallHandleArrayList();

    	int offset = 0;
    	while (i.hasNext()) {
    	    ViewComponent entry = (ViewComponent)i.next();

    	    entry.setNavigator( getApplicationProxy());
    	    entry.setParent(this);
    	    entry.setListener(listener);
    	    newList.add( entry);

    	    offset += 1;
    	}
	    
    	setList( newList);    	
    	super.onReset();
    }

	@Override
	protected void createFeatures() {
    	// For type 2 on an enabled screen, notification 5 is stopped and the error message is
    	// started without timeout; for other types only notification 5 is stopped. The status line
    	// is set in both cases.
    	if(((CertificateProperty)this.getSettingProperty()).getCertType() == 2){
    		if(this.enabled){
    			getApplicationProxy().stopNotification(5);
    			getApplicationProxy().startNotificationNoTimeout(((CertificateProperty)this.getSettingProperty()).getErrorMessage(), 1,8);
    		}
    	}else {
			getApplicationProxy().stopNotification(5);
		}
        setStatus(createStatus(statusKey));
	}

    @Override
    protected Feature createExtraFeature()
    {
		// No extra soft key is offered when the lock property is true or when the provisional
		// manager reports that no reset is required. Otherwise type 2 gets KEY_29 and other types
		// get KEY_16, which onItemSelected maps to cancelCapf and onReset.
		if (lockProperty.getValue() == true) {
			return null;			
        }else if(!ProvisionalManagerHolder.getInstance().requiresReset(this.getSettingProperty().getName())){
        	return null;
        }else if(((CertificateProperty)this.getSettingProperty()).getCertType() == 2){
			return SoftKey.createButton( SoftKey.KEY_29, 1158);
        } else {			
			return SoftKey.createButton( SoftKey.KEY_16, 1157);
        }
    }

    @Override
    protected void onTerminate()
    {
	   // Items are released before notification 8 is stopped and the superclass terminates.
	   releaseItems();
	   getApplicationProxy().stopNotification(8);
	   super.onTerminate();
    }

    protected void releaseItems()
    {
		ResultHandle iter = header.items.iterator();
    	while ( iter.hasNext()) {
    	    Object item = iter.next();
    	    if ( item instanceof ViewComponent) {
    		((ViewComponent)item).releaseComponent();
    	    }
    	}
    	header.items.clear();
    }
    
    @Override
    protected void onItemSelected( Feature feature, int position) {
	// KEY_16 rebuilds the header list through onReset.
	if (feature.getData().equals( SoftKey.KEY_16)) {
	    onReset();
	}
	else if (feature.getData().equals( SoftKey.KEY_29)) {
		((CertificateProperty)this.getSettingProperty()).cancelCapf();
	}
	else if (feature.getData().equals( SoftKey.KEY_23)) {
		((CertificateProperty)this.getSettingProperty()).startCapf(this.valueText);
		// After startCapf receives the entered digits, the screen closes.
		this.closeMe();
	}
	else {
	    super.onItemSelected( feature, position);
	}	
    }    

    @Override
    protected void onSuspend() {
	releaseItems();
	super.onSuspend();
    }

    @Override
    protected void onPause() {
	getApplicationProxy().stopNotification(8);
	// The property listener is removed while the screen is paused and re-added in onUnpause, so both calls
	// must stay paired.
	this.getSettingProperty().removeListener(propertyListener);
    }

    @Override
    protected void onUnpause() {
	this.createFeatures();
	this.getSettingProperty().addListener(propertyListener);
    }

    @Override
    protected boolean isValueValid() 
    {
    	// Any entered value passes validation here.
    	return true;
    }
   
    @Override
    protected Feature[] getSoftKeys() 
    {
	    Feature[] menu = new Feature[4];
	    menu[ 0] = SoftKey.createButton( SoftKey.KEY_23, 1160);
	    // The first soft key is disabled while 1 to 3 digits are entered and enabled when the
	    // entry is empty or has 4 or more digits; "123" disables it and "1234" enables it.
	    if(valueText.length()<4 && valueText.length()>0 )
	    	menu[0].setEnabled(false);
	    else
	    	menu[0].setEnabled(true);
	    
	    menu[ 1] = SoftKey.createButton( SoftKey.BACKSPACE, 1070);

	    // Index 2 is left null, so that soft-key position stays empty.
	    menu[ 3] = SoftKey.createButton(SoftKey.KEY_5, 1047);	

	return menu;
    }
    
    public boolean isEditable()
    {
    	return true;
    }
    
    @Override
    protected void onOpen(String name) {
    	if(((CertificateProperty)this.getSettingProperty()).getCertType() == 2){
    		String errorMsg = ((CertificateProperty)this.getSettingProperty()).getErrorMessage();
    	    // An empty error message shows the normal status line; otherwise the message is shown
    	    // as notification 8 without timeout, which onPause and onTerminate stop.
    	    if(errorMsg.equals("")){
    		setStatus(createStatus(statusKey));
    	    }else{
    		getApplicationProxy().startNotificationNoTimeout(errorMsg,8);
    	    }
    	}else{
    	    setStatus(createStatus(statusKey));
    	}
    	
    	super.onOpen( name);
    }

    @Override
    protected void onClose(String name) {
		getApplicationProxy().stopNotification(5);
		super.onClose( name);
    }
    
    protected StatusLine createStatusLabel()
    {
	return createStatus( Phrases.getPhrase( 792));
    }
}
