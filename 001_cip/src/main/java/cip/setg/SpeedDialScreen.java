/*
 * Edits one line's speed dial label and number, which are stored in per-line properties. When
 * local speed dial configuration is disabled, onSetup lists property-bound edit items and the
 * parent's soft keys. Otherwise it lists two text entries prefilled with the current values;
 * onDataChanged copies typed text into the highlighted entry's label. KEY_23 then writes both
 * labels back and sets the line's feature id. Keypad help indexes switch with pause, unpause,
 * suspend and reset.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentEvents;
import cip.comp.ItemContainer;
import cip.menu.InputScreenFactory;
import cip.menu.SoftKey;
import cip.menu.ListScreen;
import cip.menu.MenuItemData;
import cip.menu.NamedList;
import cip.menu.TextSource;
import cip.menu.ViewComponent;
import cip.l10n.KateProperty;
import cip.l10n.Phrases;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * This class is the screen for editing speed dial
 *
 */
public class SpeedDialScreen extends ListScreen {
	/**
	 * Name of the label entry, which is highlighted again on each reset.
	 */
	String highliteThis;
	
	/**
	 * Both the title and every property key below are built from menuSource.name, so the list name must
	 * be the line suffix that the sipline property keys expect.
	 */
	SpeedDialScreen( String name, NamedList list,  String title,
			ComponentEvents listener, Feature feature ) {
		super( name, list, title, listener, feature, 1015, 1016 );
		
	}
	

	@Override
	protected void onSetup() {
		setTitle( Phrases.getPhrase( 825 ) + ": "+Phrases.getPhrase( 1048 )+ " "+menuSource.name );
		
		setDynamicFeatures( buildFeatures() );
		ViewComponent tempCAB;
		
		// Items are cleared first, so each setup leaves exactly two entries: the label at 0 and
		// the number at 1. These are the positions KEY_23 reads.
		menuSource.items.clearElements();
		if( ( (BooleanProperty ) SystemManager.getPropertyManager().getProperty( "device.settings.config.sipprofile.disableLocalSpeedDialConfig" ) ).getValue() ) {
			tempCAB = new ViewComponent( Phrases.getPhrase( 1049), 
						new PropertyMenuItem( "device.settings.config.sipprofile.sipline"+menuSource.name+".featurelabel","","SpeedDialsSettings" ),
						EditItemFactory.class, "", DefaultSettingsSupplier.INSTANCE, 1523 );
					
			menuSource.items.addElement( tempCAB );
			highliteThis = tempCAB.getName();
	
			tempCAB = new ViewComponent( Phrases.getPhrase( 1050), 
						new PropertyMenuItem( "device.settings.config.sipprofile.sipline"+menuSource.name+".speeddialnumber","","SpeedDialsSettings" ),
						EditItemFactory.class, "", DefaultSettingsSupplier.INSTANCE,1522 );
					
			menuSource.items.addElement( tempCAB );
			
		}
		else {
			// The label entry is limited to 32 characters. Its label starts as the current
			// property value, because KEY_23 saves the label rather than the input text.
			tempCAB = new ViewComponent( Phrases.PHRASE_379.format( Phrases.getPhrase( 1049)), 
						new MenuItemData( Phrases.PHRASE_656.format( Phrases.getPhrase( 1049)), 
										"", KateProperty.ALPHA, 
										( ( StringProperty ) SystemManager.getPropertyManager().getProperty( 
																		"device.settings.config.sipprofile.sipline"+menuSource.name+".featurelabel" ) ).getValue(), true,
										32 ),
						InputScreenFactory.class, "", DefaultSettingsSupplier.INSTANCE, 1523 );
					
				( ( MenuItemData ) tempCAB.getFeature().getData() ).setLabel( ( ( StringProperty ) SystemManager.getPropertyManager().getProperty( 
						"device.settings.config.sipprofile.sipline"+menuSource.name+".featurelabel" ) ).getValue() );
			menuSource.items.addElement( tempCAB );
			highliteThis = tempCAB.getName();
	
			// The number entry allows up to 256 characters and is prefilled the same way.
			tempCAB = new ViewComponent( Phrases.PHRASE_379.format( Phrases.getPhrase( 1050)), 
					new MenuItemData( Phrases.PHRASE_656.format( Phrases.getPhrase( 1050)), 
									"", KateProperty.ALPHA,
									( ( StringProperty ) SystemManager.getPropertyManager().getProperty( 
											"device.settings.config.sipprofile.sipline"+menuSource.name+".speeddialnumber" ) ).getValue(), true,
									256 ),
					InputScreenFactory.class, "", DefaultSettingsSupplier.INSTANCE, 1522 );
						
				( ( MenuItemData ) tempCAB.getFeature().getData() ).setLabel( ( ( StringProperty ) SystemManager.getPropertyManager().getProperty( 
						"device.settings.config.sipprofile.sipline"+menuSource.name+".speeddialnumber" ) ).getValue() );	
				menuSource.items.addElement( tempCAB );
					
		}
	}

	@Override
	protected void onRestore( int index ) {
	}
	
	@Override
	protected void onItemSelected(Feature feature, int index) {
        // Keys are matched by identity against the SoftKey constants.
        Object feat = feature.getData();
        ItemContainer lab;
        String labelText="";
        PropertyManagerServices pms = SystemManager.getPropertyManager();
	    StringProperty lProp;
	    int abbSelected=-1;
		    
		// KEY_23 is offered only by the local-config soft keys, where both entries hold
		// MenuItemData.
		if (feat == SoftKey.KEY_23) {
			lab = (ItemContainer)getListItem(0);
			labelText = ((MenuItemData)lab.getFeature().getData()).getLabel();
			lProp = (StringProperty)pms.getProperty("device.settings.config.sipprofile.sipline" + menuSource.name + ".featurelabel");
			// A property is set and committed only when its text differs from the stored value.
			if( !( lProp.getValue().equals( labelText ) ) ) {
				lProp.setValue(labelText);
				lProp.commit();
				
			}
			lab = (ItemContainer)getListItem(1);
			labelText = ((MenuItemData)lab.getFeature().getData()).getLabel();
			lProp = (StringProperty)pms.getProperty("device.settings.config.sipprofile.sipline" + menuSource.name + ".speeddialnumber");
			if( !( lProp.getValue().equals( labelText ) ) ) {
				lProp.setValue(labelText);
				lProp.commit();
				
			}
			// an empty number switches the line feature off
			abbSelected =  2;
			// labelText now holds the number entry, so only its length decides: "123" gives 2, and
			// "" gives 255.
			if(labelText.length()==0) {
				abbSelected = 255;
			}
			( (IntegerProperty ) pms.getProperty( "device.settings.config.sipprofile.sipline"+menuSource.name+".featureid" ) ).setValue(abbSelected);
			( (IntegerProperty ) pms.getProperty( "device.settings.config.sipprofile.sipline"+menuSource.name+".featureid" ) ).commit();
			
			// The feature id is committed on every save, even when neither text changed.
			removeMe();
		}

		
		else if (feat == SoftKey.BACKSPACE) {
			backspace();
		}
		else if (feat == SoftKey.CLOSE) {
			removeMe();
		}

	}

	@Override
	protected void onTerminate() {
		
	}

	@Override
	public void onPause() {
		this.applyHelpIndexes( false );		
	}

	@Override
	public void onUnpause() {
		this.applyHelpIndexes( true );		
	}

	/**
	 * data must be a TextSource; its edited text becomes the label of the entry named childName,
	 * which KEY_23 later saves.
	 */
	@Override
	protected void onDataChanged( Object data, int position ) {
		( (MenuItemData )findItem(childName).getFeature().getData() ).setLabel( ( (TextSource ) data).getEditedText() );	
	}
	

	/**
	 * We define our own list of features
	 */
	@Override
	protected Feature[] buildFeatures(){
		// The save, backspace and close keys are offered only when local configuration is allowed.
		if( !( (BooleanProperty ) SystemManager.getPropertyManager().getProperty( "device.settings.config.sipprofile.disableLocalSpeedDialConfig" ) ).getValue() ) {
			Feature[] features = new Feature[3];
			features[0] = SoftKey.createButton(SoftKey.KEY_23,1160);
			features[1] = SoftKey.createButton(SoftKey.BACKSPACE,1070);
			features[2] = SoftKey.createButton(SoftKey.CLOSE,1016);
			return features;
		}
		else {
			return super.buildFeatures();
		}
	}
	
	/**
	 * onPause and onSuspend switch the keypad to the standard help indexes, while onUnpause and
	 * onReset switch it to the extended set. Each branch must keep all twelve keys paired.
	 */
	@Override
	protected void onSuspend() {
		this.applyHelpIndexes( false );
		super.onSuspend();
	}
	
	@Override
	protected void onReset() {
		this.applyHelpIndexes( true );
		super.onReset();
		// Highlighting follows the parent's reset, so the label entry ends up selected.
		this.notifyHighliteThisToView( highliteThis );
	}
		
	/**
	 * true sets keys to 1104 through 1115 and false to 1000 through 1011. In both sets POUND takes
	 * the lower of the last two numbers, e.g. 1114 for POUND and 1115 for STAR.
	 */
	private void applyHelpIndexes( boolean isExtended ) {
		if( isExtended ) {
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_0)).setHelpIndex(1104);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_1)).setHelpIndex(1105);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_2)).setHelpIndex(1106);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_3)).setHelpIndex(1107);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_4)).setHelpIndex(1108);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_5)).setHelpIndex(1109);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_6)).setHelpIndex(1110);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_7)).setHelpIndex(1111);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_8)).setHelpIndex(1112);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_9)).setHelpIndex(1113);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_STAR)).setHelpIndex(1115);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_POUND)).setHelpIndex(1114);
		}
		else {
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_0)).setHelpIndex(1000);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_1)).setHelpIndex(1001);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_2)).setHelpIndex(1002);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_3)).setHelpIndex(1003);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_4)).setHelpIndex(1004);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_5)).setHelpIndex(1005);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_6)).setHelpIndex(1006);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_7)).setHelpIndex(1007);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_8)).setHelpIndex(1008);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_9)).setHelpIndex(1009);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_STAR)).setHelpIndex(1011);
			(getApplicationProxy().getKeypadFeature(cip.app.KeypadKey.KEY_POUND)).setHelpIndex(1010);
		}
	}
	
}
