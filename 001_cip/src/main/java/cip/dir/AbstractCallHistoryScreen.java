package cip.dir;

import cip.app.ApplicationStatus;
import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.app.KeypadKey;
import callagent.CallFeaturesProperty;
import cip.comp.Binding;
import cip.comp.ComponentEvents;
import cip.comp.IndexedValue;
import cip.menu.ListScreen;
import cip.menu.NamedList;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import cip.l10n.KateProperty;
import cip.l10n.Phrases;
import cip.props.IPropertyListener;
import cip.props.PropertyException;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.pool.ObjectList;
import cip.pool.NamedValue;

/**
 * This is an abstract class that implements shared functionality
 * between list based call history screens
 */
public abstract class AbstractCallHistoryScreen extends ListScreen implements ItemIndexListener, CallHistoryHost
{
  // Member data
  protected DialReservationProxy dialController;
  protected IndexedValue callHistory;
  private boolean restoring = false;
  /**
   * The saved state and command ids are only passed on when the screen is restoring.
   */
  private int[] savedState = new int[37];
  private int baseCommandId = 2049;
  private int nextCommandId = 2050;
  
  /**
   * Standard constructor.
   */
  public AbstractCallHistoryScreen(String componentName,
                                   String defaultText,
                                   String defaultValue,
                                   ComponentEvents base,
                                   IndexedValue callHistory,
                                   Feature parent)
  {
    super(componentName, 
          new NamedList(componentName), 
          defaultText, 
          base, 
          parent, 
          2057, 
          2058);
    
    this.callHistory = callHistory;
    // The number field initializes to "" in its declaration, and this assignment runs after that
    // initializer, so the default value overrides it.
    this.number = defaultValue; 
    
    setFullData(this);
  }

  /**
   * On setup, the dialer is created.
   */
  @Override
  protected void onSetup()
  {
    // The restoring flag is never set true in the code shown, so the fresh controller branch is
    // the one taken.
    if (restoring == true)
      dialController = new DialReservationProxy(this, savedState, baseCommandId, nextCommandId, getApplicationProxy());
    else
      dialController = new DialReservationProxy(this, getApplicationProxy());

    dialController.initialize();

    // Construct the menu item.
    startKeyEvents();   

    try
    {
      // On failure the property stays null, and onReset and onSuspend then fail on the listener
      // calls.
      callFeaturesProperty = (CallFeaturesProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");    //$NON-NLS-1$
    } catch (PropertyException e) {}
    
    // The controller is keyed by the typed number at setup time.
    dialController.setAppId(number);
    super.onSetup();
  } 

  /**
   * On terminate, we release the dialer.
   */
  @Override
  protected void onTerminate()
  {
    dialController.release();
  }

  /**
   * This redirects events to the implementing class
   */
  @Override
  public void onItemSelected(Feature feature, int actionState)
  {
    Object data = feature.getData();
    
    if (data.equals(SoftKey.KEY_5) || data.equals(SoftKey.BACK))
      removeMe();
    else if (data.equals(SoftKey.BACKSPACE))
      backspace();
    else if (data.equals(SoftKey.KEY_19) || data.equals(SoftKey.CALL))
      dialSelected();
  }
  
  /**
   * Add this key to the temporary number string.
   *
   * @param key the keypad feature
   */
  @Override
  protected void onEvent(KeypadKey key)
  {
    addCharacter(key.toString());
  }
    
  /**
   * This override on restore dials when the current index
   * element, or the string typed in, is not empty.
   *
   * @param pos the current position
   */
  @Override
  protected final void onRestore(int pos)
  {
    ObjectList components = list.elements();
    String appKey="";
    // Position 0 is the typed number row. A row is only read when pos is inside the list, and any
    // other position leaves the key empty so nothing dials.
    if (pos > 0 && pos < components.size())
    {
      ViewComponent comp = (ViewComponent)((ViewComponent) components.get(pos));
      appKey = ((LineItemData) comp.data).key;
    }
    else if (pos == 0)
      appKey = number;
    
    // The row key only decides whether to dial, and dialSelected always dials the number field.
    if (appKey.length() != 0)
      dialSelected();
  }
  
  /**
   * This is called to indicate that the feature is paused
   */
  @Override
  public void onPause()
  {
    // The controller is suspended while the feature is paused and resumed on unpause, paired with swapping
    // the keypad help sets.
    setHelpIndexes(false);
    if (dialController!= null)
    	  dialController.suspend();
  }
   
  /**
   * This is called to indicate the feature is unpaused, 
   */
  @Override
  public final void onUnpause()
  {
    setHelpIndexes(true);
    if (dialController!=null)
      dialController.resume();
  }

  /**
   * Stops listening for call feature changes on suspend.
   */
  @Override
  protected void onSuspend()
  {    
    setHelpIndexes(false);
    // This must pair with the addListener in onReset, or changes would keep rebuilding the
    // softkeys of a suspended screen.
    callFeaturesProperty.removeListener(propertyListener); 
    super.onSuspend();
  }

  /**
   * Marks the screen active and listens for call feature changes.
   */
  @Override
  protected void onReset()
  {
    shown=true;
    setHelpIndexes(true);

    callFeaturesProperty.addListener(propertyListener);
    super.onReset();
  }

  /**
   * Dials the selected item
   */
  public void dialSelected()
  {
    dialController.dialNumber(getDefaultNumber());
  }

  /**
   * @return true
   */
  public boolean isSecret()
  {
    return true;
  }  
      
  /**
   * @return the type of the list
   */
  public NamedValue getResultType()
  {
    return KateProperty.TELEPHONE;
  }
      
  /**
   * Build the dynamic softkeys for this screen
   *  
   * @return Returns an array of softkeys
   */
  @Override
  protected Feature[] buildFeatures() {
    Feature[] ret;
    ret = new Feature[4];
    
    ret[0] = SoftKey.createButton(SoftKey.KEY_19, 2059); 
    ret[0].setEnabled(callFeaturesProperty.getValue());
    
    ret[1] = SoftKey.createButton(SoftKey.BACKSPACE, 2061);
    ret[2] = null;
    ret[3] = SoftKey.createButton(SoftKey.KEY_5, 2063);
    
    return ret ;
  }  

  @Override
  public void clearHelp()
  {
    getApplicationProxy().requestToClose(ApplicationStatus.FEATURE_INACTIVE);
  }

  @Override
  public void addChildScreen(Binding binding)
  {
    addChild(binding);
    openChild(binding.getModelName());
  }

  @Override
  public void showHelp()
  {
    getApplicationProxy().startNotification(Phrases.getPhrase(532), 
                                            3000, 0);
    getApplicationProxy().requestToLoseFocus(ApplicationStatus.FEATURE_INACTIVE);
  }

  @Override
  public MessageHandler requestDialog(MessageFamily family, MessageSink sink)
  {
    return getApplicationProxy().subscribe(family, sink);
  }

  @Override
  public void showDialog(MessageHandler ref)
  {
    getApplicationProxy().unsubscribe(ref);
  }
  
  /**
   * This switches the keypad help indexes between the two sets
   *
   * @param restore selects which set of help indexes is used
   */
  protected void setHelpIndexes(boolean restore)
  {
    // False selects the 2000 to 2011 help set and true the 2068 to 2079 set. Star and pound are
    // swapped relative to key order.
    if (restore == false)
    {
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(2000);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(2001);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(2002);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(2003);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(2004);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(2005);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(2006);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(2007);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(2008);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(2009);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(2011);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(2010);
    }
    else
    {
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(2068);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(2069);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(2070);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(2071);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(2072);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(2073);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(2074);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(2075);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(2076);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(2077);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(2079);
      getApplicationProxy().getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(2078);
    }
  }
  
  public String getNumber()
  {
	  return number;
  }

  protected String getDefaultNumber()
  {
    return number;
  }

  /**
  * The property indicating if calls are allowed.
  */
  protected CallFeaturesProperty callFeaturesProperty;
  /**
  * The number used by this screen
  */
  protected String number="";
  /**
   * This initializer runs before the constructor body, so the listener exists before onReset
   * registers it.
   */
  protected IPropertyListener propertyListener=new  CallFeaturesListener(this);

}
