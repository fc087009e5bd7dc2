package cip.dir;

import cip.app.ApplicationStatus;
import cip.app.Feature;
import callagent.CallFeaturesProperty;
import callagent.CallRecord2;
import cip.comp.Binding;
import cip.comp.ComponentEvents;
import cip.comp.ObservableValue;
import cip.menu.Fonts;
import cip.menu.ListScreen;
import cip.menu.NamedList;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.props.IPropertyListener;
import cip.props.PropertyException;
import cip.sink.SubscriberInfo;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.pool.ResultHandle;

/**
 * This feature displays items of a single call entry. When the user selects
 * and item, it becomes a dial candidate.
 */
public class CallHistoryDetails extends ListScreen implements CallHistoryHost
{
  // Member data
  private final CallRecord2 callRecord;  
  /**
   * Zero selects the primary name and number fields of each entry, any other value the secondary
   * ones.
   */
  private int listType;
  private DialReservationProxy detailController;

   /**
    * Left null when the property lookup throws, in which case every later listener or softkey call
    * on it fails.
    */
   CallFeaturesProperty callFeaturesProperty;
  private IPropertyListener propertyListener;
  /**
   * Guards against attaching a second dial controller and listener when the screen resumes twice
   * without a release in between.
   */
  private boolean listening=false;
  
  /** Track which list item we've selected, for context sensitive keys*/
  private int selectedIndex=0;

  /**
   * Standard constructor.
   */
  CallHistoryDetails(String name, ComponentEvents base, String title,
                     Feature parent, CallRecord2 record, int listType)
  {
    super(name, 
          new NamedList("CallHistoryDetails"), 
          title, 
          base, 
          parent, 
          2057, 
          2058);

    //  the call history
    //
    setTitle(Phrases.getPhrase(861));
    // The record must hold at least two entries, because populateList reads indexes 0 and 1.
    callRecord = record;
    this.listType = listType;
    propertyListener = new CallHistoryFeatureListener(this);
   
    try
    {
      // A PropertyException is swallowed here, so the field stays null and the screen still
      // builds.
      callFeaturesProperty = (CallFeaturesProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");    //$NON-NLS-1$
    } catch (PropertyException e) {}
  }
  
  private String getEntryName(int i)
  {
    String buf;
    
    //  primary or secondary name, depending on the list type
    //
    if (listType == 0)
      buf = callRecord.entries[i].displayName;
    else 
      buf = callRecord.entries[i].detail;
     
    return buf;
  }

  /**
   * Release the dialer.
   */
  private void releaseDetailController()
  {
    if (detailController != null)
    {
      detailController.release();
      detailController = null;
    }
    // The listener is removed even when no controller was attached, so this may run more than once
    // per attach.
    callFeaturesProperty.removeListener(propertyListener);
    listening=false;
    
  }

  /**
   * Create the dialer. This gets created on resume so the softkey rebinds
   * will work into subsequent screens.
   */
  private void attachDetailController()
  {

    // The flag, not a null check on the controller, decides whether to attach, so it must be kept
    // in step with releaseDetailController.
    if (listening == false)
    {
      detailController = new DialReservationProxy(this, 
                                                  getApplicationProxy());
      detailController.initialize();
      // findItem(childName) must resolve to an existing row here, otherwise the data cast fails.
      detailController.setAppId(((LineItemData) findItem(childName).data).key);
      callFeaturesProperty.addListener(propertyListener);
      listening=true;
    }
  }

  /**
   * On terminate, we release the dialer.
   */
  @Override
  protected final void onTerminate()
  {
    releaseDetailController();
  }

  /**
   * On reset, we build the menu items.
   */
  @Override
  protected final void onReset()
  {
    populateList();
    
    // The list is rebuilt before the status and softkeys are set, so the softkeys see the current
    // selection.
    setStatus(createStatus(Phrases.HISTORY_STATUS.format(callRecord.getCurrentIndex())));

    setDynamicFeatures(buildFeatures());
    super.onReset();
  }

  /**
   * @param pos
   */
  @Override
  protected final void onRestore(int pos)
  {
    String appKey;

    // The position is mapped through the item's own index before the key is read, so the row that
    // is dialed is the one the item reports.
    ViewComponent comp = (ViewComponent) getListItem(((ViewComponent) getListItem(pos)).getName());
    
    appKey = ((LineItemData) comp.data).key;

    // This assumes attachDetailController already ran on resume, otherwise the controller is null.
    detailController.dialNumber(appKey);
  }

  @Override
  protected final void onResume(int pos)
  {
    attachDetailController();
    
    setDynamicFeatures(buildFeatures());
    super.onResume(pos);
  }

  /**
   * On suspend, we release the list items and the dialer.
   */
  @Override
  protected final void onSuspend()
  {
    // Each row's view is released before the list is cleared, so no component stays alive after
    // suspend.
    ResultHandle it=menuSource.items.iterator();
    while (it.hasValue())
    {
      ViewComponent current=(ViewComponent) it.getValue();
      current.releaseComponent();
    }
    menuSource.items.clear();
    
    super.onSuspend();
    // The notification is stopped before the controller and its listener are released.
    getApplicationProxy().stopNotification(1);
    releaseDetailController();
  }

  /**
   * Builds the list text
   */
  private void populateList()
  {
    LineItemData data;
    String primary;
    String lineInfo;
    String buf;
    String p;
    // Rebuilding from scratch releases the old rows first, so a repeated reset never shows
    // duplicate rows.
    ResultHandle it=menuSource.items.iterator();
    while (it.hasValue())
    {
      ViewComponent current=(ViewComponent) it.getValue();
      current.releaseComponent();
    }
    menuSource.items.clear();
    // There are always exactly two rows, one per record entry.
    for (int i = 0; i < 2; i++)
    {
      //  primary name
      //
      if (listType == 0)
      	primary = callRecord.entries[i].displayName;
      else primary = callRecord.entries[i].detail;
      
      //  primary number
      //
      if (listType == 0)
        p = callRecord.entries[i].displayNumber;
      else
        p = callRecord.entries[i].info;
      
      //  lineInfo
      //
      if (listType == 0)
        lineInfo = callRecord.entries[i].displayName;
      else
        lineInfo = callRecord.entries[i].detail;

      //  if the number is empty, the line info
      //  stays empty
      //
      if (p.equals(""))  //$NON-NLS-1$
      {
        data = 
        	new LineItemData(primary, "", i, new SubscriberInfo(callRecord.getRemoteId(), this.getEntryName(i)));  //$NON-NLS-1$
      }
      else
      {
        data =
        	new LineItemData(primary, lineInfo, i, 
                             new SubscriberInfo(callRecord.getRemoteId(), this.getEntryName(i)));
      }

      // An empty number is shown as the line info text, and if that is blank too, as the unknown
      // number phrase.
      if (p.equals("")) //$NON-NLS-1$
        p = lineInfo;

      //  if the number is blank,
      //  show the unknown number text
      //
      if (p.trim().equals("")) //$NON-NLS-1$
        p = Phrases.getPhrase(319);

      // Construct the entry's label.
      if(listType == 0)
          buf = Phrases.PHRASE_320.format(p);
      else
          buf = Phrases.PHRASE_318.format(p);

      
      int icon;
      if (listType == 0)
    	  icon =  2067;
      else 
    	  icon =  2066;

      ViewComponent item =
    	  new ViewComponent(Fonts.primaryFont.getCode(),
    	                    buf,
    			              data, XsiFeature.class,
    			              Phrases.getPhrase(762),
    			              DirectorySource.INSTANCE, icon);
      this.menuSource.items.add(item);
    }
  }

  /**
   * Help screen function
   */
  @Override
  public final void showHelp()
  {
    getApplicationProxy().startNotification(Phrases.getPhrase(532), 
                                      3000, 0);
    getApplicationProxy().requestToLoseFocus(ApplicationStatus.FEATURE_INACTIVE);
  }

  /**
   * Help screen function
   */
  @Override
  public final void clearHelp()
  {
    getApplicationProxy().requestToClose(ApplicationStatus.FEATURE_INACTIVE);
  }

  /**
   * Dials the selected item
   */
  public final void dialSelected()
  {
    ViewComponent current = ((ViewComponent) getListItem(childName));
    detailController.dialNumber(((LineItemData) current.data).key);
  }

  /**
   * Opens the call details screen for this call record.
   */
  private final void openNumberPicker()
  {
    ObservableValue obs = new ObservableValue("", false, 0, null);  //$NON-NLS-1$
    CallDetailsFeature feature = new CallDetailsFeature();    
    Binding binding = feature.create(new CallHistoryItem(callRecord, callRecord.getHistoryName()), "", getApplicationProxy(), obs);    //$NON-NLS-1$
    addChild(binding);
    openChild(binding.getModelName());
  }

  /**
   * Adds a call history component to the stack, and pops the
   * current detail controller off the stack so that it's key
   * bindings won't intefere with the new one.
   */
  @Override
  public final void addChildScreen(Binding binding)
  {
    // The controller is released first so its key bindings do not act on the child screen that
    // opens next.
    releaseDetailController();
    addChild(binding);
    openChild(binding.getModelName());
  }
  
  /**
   * Selection menu
   * 
   * @param feature the feature
   */
  @Override
  protected void onItemSelected(Feature feature, int changeState)
  {
    if (feature.getData().equals(SoftKey.KEY_20))
    {
      // The row number is read before the release, then handed to the base restore.
      int screenNum = getListItemNumber(childName);

      releaseDetailController();
      getApplicationProxy().stopNotification(1);
      super.onRestore(screenNum);
    }
    else if (feature.getData().equals(SoftKey.KEY_19))
      dialSelected();
    else if (feature.getData().equals(SoftKey.CLOSE) && bound == true)
      removeMe();
    else if (feature.getData().equals(SoftKey.KEY_1))
      openNumberPicker();
    else {
      deferFeature(feature, changeState);
    }
  }

   /**
   * On open, updates the dialer and "opens" the child.
   */
  @Override
  public final void onOpen(String name)
  {
    ViewComponent child = (ViewComponent) getListItem(name);
    // The controller can be null between suspend and resume, so it is only updated when present.
    if (detailController != null && child != null)
      detailController.setAppId(((LineItemData) child.data).key);
    
    if (child != null)
    {
      // A negative row number means the name is not in the list, and nothing is opened.
      selectedIndex=getListItemNumber(name);
      if (selectedIndex>=0)
    	{
    	  super.onOpen(name);
    	  
      setDynamicFeatures(buildFeatures());
    }
  }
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
    ret[1] = SoftKey.createButton(SoftKey.KEY_20, 2060);
    ret[2] = SoftKey.createButton(SoftKey.CLOSE, 2058);
    // The dial key stays visible but is disabled when call features are off.
    ret[0].setEnabled(callFeaturesProperty.getValue());
    // The fourth slot is empty for every row except the first.
    if (selectedIndex==0)
      ret[3] = SoftKey.createButton(SoftKey.KEY_1, 2083);
    else
      ret[3]=null;
        
    return ret ;
  }
  /**
   * Passes the dialog request on to the ApplicationProxy.
   */
  @Override
  public final MessageHandler requestDialog(MessageFamily family, MessageSink sink)
  {
    return getApplicationProxy().subscribe(family, sink);
  }

  /**
   * Releases a dialog back to the ApplicationProxy.
   */
  @Override
  public final void showDialog(MessageHandler ref)
  {
    getApplicationProxy().unsubscribe(ref);
  }
}
