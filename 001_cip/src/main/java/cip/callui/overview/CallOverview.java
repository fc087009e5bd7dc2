package cip.callui.overview;

import cip.app.Application;
import cip.app.ApplicationStatus;
import cip.app.ButtonState;
import cip.app.Feature;
import cip.app.ItemEventSink;
import cip.app.ItemIndexListener;
import cip.app.KeypadKey;
import cip.app.TextListener;
import callagent.CallEventSender2;
import callagent.CallAgentItem;
import callagent.CallAgentControl;
import callagent.CallFeature;
import callagent.CallState;
import callagent.ControlMessageSink;
import callagent.CallCountFeature;
import callagent.CallAgentEventListener;
import cip.callui.CallAgentProvider;
import cip.callui.CallUiLog;
import cip.callui.ControlTarget;
import cip.callui.DialerController;
import cip.callui.InputModeProperty;
import cip.cfg.ConfigLimits;
import cip.comp.BaseModel;
import cip.comp.Binding;
import cip.menu.SoftKey;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.MessageHandler;
import cip.sys.MessageRouter;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;
import cip.sys.ResourceQueue;
import cip.sys.SystemTimer;

import java.util.Enumeration;

/**
 * Model of the call overview. It coordinates the call appearances, the dial window
 * and the exchange with call agent.
 */
public final class CallOverview 
  extends BaseModel 
  implements ItemIndexListener, CallAgentProvider, IPropertyListener, TimerListener, ReservationListener
{
  /**
   * Whether a line is selected automatically, follows the autoselectline property.
   */
  private static boolean autoSelectLine = true;
  
  /**
   * Whether calls are selected automatically, follows the autocallselect property.
   */
  private static boolean autoCallSelect = true;
  /**
   * Subscription that forwards call agent events to this model.
   */
  private MessageHandler callAgentListener;
  
  /**
   * Call Agent interface.
   */
  private final CallAgentEventListener callAgent;
  
  /**
   * Timer that switches to the preferred child once it fires.
   */
  private SystemTimer refreshTimer = null;
  
  /**
   * Service for accepting timer events.
   */
  private TimerEventSource timerService;
  
  /**
   * This class name will contain the name of the child that represents the active call
   * appearance.
   */
  String activeChildName = "";
  
  /**
   * Subscription for line reservation events.
   */
  private MessageHandler lineListener;
  
  /**
   * Listener handler used to handle item events.
   */
  private MessageHandler appListener;
  
  /**
   * Reservation of the line resource.
   */
  Reservation line;
  
  /**
   * The "resource.line" component used to reserve a line.
   */
  private ControlTarget lineResource;

  /**
   * Name of the dialing window child added to this model, empty if there is none.
   */
  private String dialWindowName = "";
  
  /**
   * Time of the last user activity in milliseconds.
   */
  public static long lastActivityTime = 0L;
  
  /**
   * Timeout value read from the configuration when this model is created.
   */
  final int idleTimeout;
  
  /**
   * Whether the dial window may be opened.
   */
  boolean dialEnabled = false;
  
  /**
   * Set in onSetup; onItemSelected relies on it, so dial mode features used before setup would
   * fail.
   */
  private InputModeProperty inputModeProperty;
  
  /**
   * Constructor.
   * 
   * @param callAgent CallAgentEventListener - Interface to listen to events coming from Call Agent.
   * @param creator - the app which created this.
   */  
  public CallOverview(
    CallAgentEventListener callAgent, Feature creator)
  {
    super("Call-Overview", creator);    
    this.callAgent = callAgent;
    // Despite the field name, the value comes from the speed dial limit in the configuration.
    this.idleTimeout = ConfigLimits.getMaxSpeedDials();
  }

  /**
   * When resumed, reopen the active child if there is one.
   */
  @Override
  protected final void onResume(int reason)
  {
    // An empty name or "Overview" means no call child is active, so the default resume applies.
    if (activeChildName.equals("") || activeChildName.equals("Overview"))
    {
      super.onResume(reason);
    }
    else
    {
      getApplicationProxy().giveFocusTo(true, ApplicationStatus.ACTIVE);
      // Children are resumed before the active child is reopened.
      closeAllChildren(true);
      openChild(activeChildName);
    }
  }
  
  /**
   * Return the time of the last activity when automatic call selection is on,
   * otherwise the current time.
   * 
   * @return - the time in milliseconds.
   */
  public static long getLastActivityTime()
  {
    // With automatic call selection off, the current time is returned, so the 10 second wait in
    // switchChild never elapses and a timer is scheduled for the full 10 seconds.
    if (autoCallSelect)
    {
      return lastActivityTime;
    }
    return System.currentTimeMillis();
  }
  
  /**
   * Reschedule a running refresh timer and record the time of this activity.
   */
  @Override
  protected final void onDeferralEnd()
  {
    if (refreshTimer != null)
    {
      // Any user activity pushes a pending automatic switch back by a full 10 seconds.
      refreshTimer.schedule(10000L);
    }
    
    lastActivityTime = System.currentTimeMillis();
  }

  /**
   * This method indicates that the user has selected an item, whether it be a call
   * appearance, a feature key or a line key.
   * 
   * @param feature - A class of some kind that either contains call/line/feature data.
   * @param index - The index point of the item we chose, only pertinent to line data.
   */
  @Override
  public final void onItemSelected(Feature feature, int index)
  {
    if (feature.getData() != null && feature.getData().getClass() == CallAgentItem.class)
    {
      // Both branches count as user activity and delay an automatic switch.
      onDeferralEnd();
      ((CallAgentItem) feature.getData()).performInvoke(index);
    }
    else
    {
      //Other features are passed on to call agent.
      onDeferralEnd();
      callAgent.onItemSelected(feature, 0);
    }

    //Some features also change the dial input mode.
    if (feature.getData() != null)
    {
      // Direct dial is stored as mode 1 and deferred dial as mode 0; both are committed at once.
      if (feature.getData().equals(SoftKey.DIRECT_DIAL))
      {      
        inputModeProperty.setMode(1);
        inputModeProperty.commit();
      }
      else if (feature.getData().equals(SoftKey.DEFERRED_DIAL))
      {
        inputModeProperty.setMode(0);
        inputModeProperty.commit();
      }
    }
  }
  
  /**
   * Not used.
   */
  @Override
  public final void onQueued(Reservation reservation, ResourceQueue queue)
  {
    //Just a stub, no action.
  }

  /**
   * Not used.
   */  
  @Override
  public final void onReleased(Reservation reservation, ResourceQueue queue)
  {
    //Just a stub, no action.
  }

  /**
   * When the line is granted, attach the item listener to its owner.
   */
  @Override
  public final void onGranted(Reservation reservation, ResourceQueue queue)
  {
    ((ControlTarget) queue).attachToOwner((ItemIndexListener) appListener);
  }

  /**
   * Detach from the line, cancel the reservation and request it again.
   */
  @Override
  public final void onRequestChanged(
    Reservation res, ResourceQueue q, boolean icr)
  {
    ((ControlTarget) q).detach();
    // The reservation is cancelled and requested again, which puts this model back in the line
    // queue.
    res.cancel();
    res.setRequested(true);
  }

  /**
   * When the timer fires, switch to the preferred child if automatic call
   * selection is on.
   */
  @Override
  public final void timerFired(SystemTimer timer)
  {
    // The timer is cleared before the refresh, so the next switchChild builds a new timer instead
    // of rescheduling this one.
    refreshTimer = null;
    if (autoCallSelect)
    {
      refreshActiveChild();
    }
  }

  /**
   * Signal that timers have been canceled.
   */
  @Override
  public final void timerCanceled(SystemTimer timer)
  {
    refreshTimer = null;
  }

  /**
   * Remove the dial window when it is the named child and refresh the active child.
   */
  @Override
  public final void onUnhandled(int type, Object msg, Object name)
  {
    // Only the dial window's own name is handled; other names are ignored.
    if (((String) name).equals(dialWindowName))
    {
      removeChild(dialWindowName);         
      dialWindowName = "";              
      refreshActiveChild();
    }
  }

  /**
   * Application not interested in details.
   */
  @Override
  public final void onEventPerformed(int msg, Object seq, Object data)
  {
    //Just a stub, no action.
  }
  
  /**
   * Set up the subscriptions, the line reservation and the property listeners.
   */
  @Override
  protected final void onSetup()
  {
    //Subscribe to call agent events.
    callAgentListener = getApplicationProxy().subscribe(
        CallAgentControl.FAMILY, new ControlMessageSink(new CallListListener(this)));

    // Call agent starts sending events only after the subscription exists.
    callAgent.handleStart((CallEventSender2) callAgentListener);
    
    lineListener = getApplicationProxy().subscribe(
      ReservationListener.DEFAULT_FAMILY, new MessageRouter(this));
    lineResource = (ControlTarget) SystemManager.getComponent("resource.line");
    // The reservation is made with the line listener subscribed just before, so line events reach
    // this model.
    line = lineResource.reserve((ReservationListener) lineListener, 31);
    appListener = getApplicationProxy().subscribe(ItemIndexListener.FACTORY3, new ItemEventSink(this));

    //Subscribe to timer events.
    timerService = (TimerEventSource) getApplicationProxy().subscribe(
      TimerListener.timerFamily, new TimerDispatcher(this));

    // The line is requested only after the timer service is subscribed, since a grant may lead to
    // switchChild, which needs it.
    line.setRequested(true);
    
    try
    {
      Property auto = SystemManager.getPropertyManager().getProperty(
        "device.settings.config.vendorconfig.autoselectline");    
      auto.addListener(this);
      // Calling propertyChanged here loads the current value, since the listener only reports
      // later changes.
      propertyChanged(auto);    
    }
    catch(PropertyException e)
    {
      if (CallUiLog.isLevelEnabled(LogLevel.INFO))
      {
        CallUiLog.logger.log(getClass().getName(), "?",
          "NOT FOUND AUTO SELECT LINE PROPERTY");
      }
    }
    
    try
    {
      Property auto = SystemManager.getPropertyManager().getProperty(
        "device.settings.config.vendorconfig.autocallselect");    
      auto.addListener(this);
      // Same as above for automatic call selection; when the property is missing the default true
      // stays.
      propertyChanged(auto);    
    }
    catch(PropertyException e)
    {
      if (CallUiLog.isLevelEnabled(LogLevel.INFO))
      {
        CallUiLog.logger.log(getClass().getName(), "?",
          "NOT FOUND AUTO CALL SELECT PROPERTY");
      }
    }
    
    inputModeProperty = (InputModeProperty)
      SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");
  }

  /**
   * Application is being destroyed, release the subscriptions, the line
   * and the property listeners.
   */
  @Override
  protected final void onTerminate()
  {
    // State is reset before the subscriptions are dropped, since resetting uses the line and the
    // timer.
    resetState(false);

    callAgent.handleStop((CallEventSender2) callAgentListener);
    
    getApplicationProxy().unsubscribe(callAgentListener);
    getApplicationProxy().unsubscribe(lineListener);
    getApplicationProxy().unsubscribe(appListener);
    getApplicationProxy().unsubscribe(timerService); 

    // The line is released last, after its listener is unsubscribed.
    line.release();
    
    try
    {
      SystemManager.getPropertyManager().getProperty(
        "device.settings.config.vendorconfig.autoselectline").removeListener(this);
    }
    catch(PropertyException e)
    {
      if (CallUiLog.isLevelEnabled(LogLevel.ERROR))
      {
        CallUiLog.logger.error(getClass().getName(), "?",
          e.toString());
      }
      
    }
    
    try
    {
      SystemManager.getPropertyManager().getProperty(
        "device.settings.config.vendorconfig.autocallselect").removeListener(this);
    }
    catch(PropertyException e)
    {
      if (CallUiLog.isLevelEnabled(LogLevel.ERROR))
      {
        CallUiLog.logger.error(getClass().getName(), "?",
          e.toString());
      }
    }
  }

  /**
   * Start key events when the model is opened.
   * 
   * @param childName - String that contains the name of the opened child.
   */
  @Override
  protected final void onOpen(String childName)
  {
    super.onOpen(childName);

    startKeyEvents();
  }
  
  /**
   * Stop key events when the model is closed.
   */
  @Override
  protected final void onClose(String childName)
  {
    super.onClose(childName);
    
    stopKeyEvents();
  }
  
  /**
   * Add and open a dialer child for the given key when dialing is enabled.
   * 
   * @param key - The initial dial string.
   */
  private void showDialWindow(String key)
  {
    if (dialEnabled)
    {
      Binding item = new DialerController(getApplicationProxy(), key);
      dialWindowName = item.getModelName();
      addChild(item);

      // The dialer is opened by the name it reported, which is also kept so it can be removed
      // later.
      openChild(item.getModelName());
    }
  }
  
  /**
   * A digit, '*' or '#' opens the dial window.
   */
  @Override
  protected final void onMessage(KeypadKey key)
  {
    // Only digits, '*' and '#' start dialing; other keys are ignored here.
    if (Character.isDigit(key.keyChar) || key.keyChar == '*' || key.keyChar == '#')
    {
      showDialWindow(key.toString());
      getApplicationProxy().giveFocusTo(true, ApplicationStatus.FEATURE_INACTIVE);
      getApplicationProxy().setActive(true);
    }
  }

  /**
   * When dialing is enabled and another application is current, suspend the children.
   */
  @Override
  public final void onPause()
  {
    if (dialEnabled)
    {
      Application app = SystemManager.getApplicationManager().getFocusedApplication();
            
      // Children are suspended only when another application is in front.
      if (app != null && app.getAppId() != getApplicationProxy().getAppId())
      {
        closeAllChildren(false);
      }
    }
  }
  
  /**
   * Resume the children when dialing is enabled and enable the application.
   */
  @Override
  public final void onUnpause()
  {
    if (dialEnabled)
    {
      closeAllChildren(true);
    }
    getApplicationProxy().setActive(true);
  }
  
  /**
   * Cycle through the children and resume or suspend their presenters.
   * 
   * @param pause - true resumes the children, false suspends them.
   */
  private final void closeAllChildren(boolean pause)
  {
    Enumeration children = getChildren();
    CallItemPresenter presenter = null;
    while(children.hasMoreElements())
    {
      Binding item = (Binding) children.nextElement();
      // Every child view's presenter must be a CallItemPresenter, otherwise this cast throws.
      presenter = (CallItemPresenter) item.getView().getControl().getFeature();
      if (pause)
      {
        presenter.resume();
      }
      else
      {
        presenter.suspend();
      }
    }
  }
  
  /**
   * Call Agent will call this method to determine the "state" of the Overview,
   * based on the call agent and the active call appearance.
   * 
   * @return CallState - the state of the Overview as it relates
   *      to the Call Agent API.
   */
  @Override
  public final CallState getAgent()
  {
    if (activeChildName.equals("") ||
        activeChildName.equals("Overview"))
    {
      return CallState.INACTIVE;
    }
    // The active child must exist; a name whose child has been removed ends in a null binding
    // here.
    Binding binding = getChild(activeChildName);
    CallAgentProvider cap = (CallAgentProvider) binding.getModel();
    return cap.getAgent();
  }
  
  /**
   * Update the call count component for display on the status badge.
   * 
   * @return codeCount - int which is the line number of current call, 1 by default
   */
  public int updateCallCount()
  {
    int codeCount = 1;
    if (!(activeChildName.equals("") || activeChildName.equals("Overview")))
    {
      // The active child's model must be a LineModel.
      LineModel lm = (LineModel) getChild(activeChildName).getModel();
      codeCount = lm.getLineNumber();
    }

    Service[] svc = SystemManager.getApplicationManager().getFeatures();
    for (int i = 0; i < svc.length; i++)
    {
      // Every service is expected to be a TextListener and is given the line number.
      TextListener textListener = (TextListener) svc[i];
      textListener.setState(codeCount);
    }
    return codeCount;
  }

  /**
   * Switch to the preferred child, or give up the active state when there is none
   * or its priority is -1.
   */
  private void refreshActiveChild()
  {
    CallListEntry newActiveKid = findPreferredChild();

    // Priority -1 marks an entry that must not become active.
    if (newActiveKid != null && newActiveKid.getPriority() != -1)
    {
      //Replace the old active child with the new one.
      if (!activeChildName.equals(newActiveKid.getModelName()))
      {
        if (!activeChildName.equals("") && !activeChildName.equals("Overview"))
        {
          String oldChild = activeChildName; 
          // The name is switched before the old child is closed, so callbacks during the close
          // already see the new child.
          activeChildName = newActiveKid.getModelName();
          closeChild(oldChild);
        }

        getApplicationProxy().giveFocusTo(true, ApplicationStatus.ACTIVE);
        openChild(newActiveKid.getModelName());
        activeChildName = newActiveKid.getModelName();
      }
    }

    //No usable call appearance.
    if (newActiveKid == null || newActiveKid.getPriority() == -1)
    {
      activeChildName = "";

      getApplicationProxy().giveFocusTo(false, ApplicationStatus.FEATURE_INACTIVE);
      getApplicationProxy().setActive(false);
      
      // A suspended application only has its key marked inactive; otherwise the overview is
      // opened.
      if(!getApplicationProxy().isInFocus())
      {
        getApplicationProxy().giveFocusTo(false, ApplicationStatus.APPLICATIONKEY_INACTIVE);
      }
      else
      {
        openMe();
      }
    }
    updateCallCount();
  }

  /**
   * Find the best suited child in the container, using isBefore to compare the children.
   * 
   * @return - returns the entry that should be given focus, null if there are no children.
   */
  private CallListEntry findPreferredChild()
  {
    Enumeration children = getChildren();
    CallListEntry holder = null;
    while (children.hasMoreElements())
    {
      CallListEntry value = (CallListEntry) children.nextElement();

      if (holder == null)
      {
        //1st time through the loop.
        holder = value;
        continue;
      }

      //Take the new entry if it comes before the current holder.
      if (value.isBefore(holder))
      {
        holder = value;
      }
    }
    return holder;
  }

  /**
   * Handle the events sent to this model.
   * 
   * @param msg - The event type.
   * @param pageIndex - Unused.
   * @param key - Child name or data of the event.
   */
  @Override
  protected final void onPerform(int msg, Object pageIndex, Object key)
  {
    switch (msg)
    {
      case 3145730:
        int mode = 1;
        // Mode 1 means a delayed switch, 0 an immediate one, and -1 no switch.
        if (!autoSelectLine && !activeChildName.equals("Overview"))
        {
          //Without automatic line selection, only switch while the overview itself is shown.
          mode = -1;
        }
        if (activeChildName.equals(""))
        {
          // With no active child the switch is immediate, whatever the line selection setting.
          mode = 0;
        }
        if (mode != -1)
        {
          CallListEntry key1 = findPreferredChild();
          // Only the preferred child is switched to. Other names are ignored, and with no children
          // key1 is null and this throws.
          if (((String) key).equals(key1.getModelName()))
          {
            switchChild((String) key, mode, false);
          }
        }
        if (mode == 0)
        {
          getApplicationProxy().raise(2);
          getApplicationProxy().giveFocusTo(true, ApplicationStatus.ACTIVE);
          getApplicationProxy().setActive(true);
        }        
        getApplicationProxy().getNavigationFeature(ButtonState.ACTIVE).setEnabled(true);
        getApplicationProxy().getNavigationFeature(ButtonState.PRESSED).setEnabled(true);
        break;

      case 3145731:
        //Switch to the named child at once and remove the dial window.
        switchChild((String) key, 0, true);
        getApplicationProxy().giveFocusTo(true, ApplicationStatus.ACTIVE);
        getApplicationProxy().getNavigationFeature(ButtonState.ACTIVE).setEnabled(true);
        getApplicationProxy().getNavigationFeature(ButtonState.PRESSED).setEnabled(true);
        getApplicationProxy().hasFocus();
        getApplicationProxy().setActive(true);
        break;

      case 3145732:
        // Only the active child's removal triggers reselection; other children are ignored here.
        if (((String) key).equals(activeChildName))
        {
          //The active child goes away, look for another one.
          activeChildName = "";
          closeChild((String) key);

          refreshActiveChild();
          if (activeChildName.equals(""))
          {
            getApplicationProxy().giveFocusTo(false, ApplicationStatus.FEATURE_INACTIVE);
            getApplicationProxy().setActive(false);
            getApplicationProxy().getNavigationFeature(ButtonState.ACTIVE).setEnabled(true);
            getApplicationProxy().getNavigationFeature(ButtonState.PRESSED).setEnabled(true);
          }
          updateCallCount();
        }
        break;

      case 3145761:
        if (((String) key).equals(activeChildName))
        {
          //Go back to the overview.
          activeChildName = "Overview";
          closeChild((String) key);
          getApplicationProxy().giveFocusTo(false, ApplicationStatus.FEATURE_INACTIVE);
          getApplicationProxy().getNavigationFeature(ButtonState.ACTIVE).setEnabled(false);
          getApplicationProxy().getNavigationFeature(ButtonState.PRESSED).setEnabled(false);
        }
        // The application is disabled even when the named child was not the active one.
        getApplicationProxy().setActive(false);
        updateCallCount();
        break;

      case 3145763:
        CallFeature feat = (CallFeature) key;
        callAgent.onItemSelected(feat, 0);
        break;

      case 3145746:
        int count = 0;
        String dialString = ((String) key).trim();
        // An empty or blank string sends a count of 0, while text that is not a number sends -1.
        if (!dialString.equals(""))
        {
          try
          {
            count = Integer.parseInt(dialString);
          }
          catch (NumberFormatException e)
          {
            //Not a number.
            count = -1;
          }
        }
        // The count is always sent, including the 0 and -1 cases.
        callAgent.onItemSelected(new CallCountFeature(count), 0);
        break;

      case 3145745:
        showDialWindow("");        
        getApplicationProxy().giveFocusTo(true, ApplicationStatus.FEATURE_INACTIVE);
        getApplicationProxy().setActive(true);
        break;
        
      default:
    }
  }

  /**
   * Used to capture changes to the line configuration property table.
   */
  @Override
  public final void propertyChanged(Property property)
  {
    if (property.getName().equals("device.settings.config.vendorconfig.autoselectline"))
    {
      autoSelectLine = ((BooleanProperty)property).getValue();
    }
    else if (property.getName().equals("device.settings.config.vendorconfig.autocallselect"))
    {
      autoCallSelect = ((BooleanProperty)property).getValue();
    }
  }

  /**
   * Not used.
   * @param property - Property that was removed.
   */
  @Override
  public final void propertyRemoved(Property property)
  {
    //Just a stub, no action.
  }
  
  /**
   * Not used.
   * 
   * @param property - Property that was added.
   */
  @Override
  public final void propertyAdded(Property property)
  {
    //Just a stub, no action.
  }

  /**
   * Close the active child and the dial window, release the line request and cancel the timer.
   */
  void resetState(boolean relinquish)
  {
    //Set the dynamic features to nothing.
    setDynamicFeatures(new Feature[0]);

    //Clear the status.
    showStatus("");
    
    //Close the active child, if any.
    if (!activeChildName.equals(""))
    {
      closeChild(activeChildName);
      activeChildName = "";
      updateCallCount();
    }

    //Remove the dial window, if any.
    if (!dialWindowName.equals(""))
    {
      removeChild(dialWindowName);
      dialWindowName = "";
    }

    getApplicationProxy().giveFocusTo(false, ApplicationStatus.FEATURE_INACTIVE);

    //Withdraw the line request.
    line.setRequested(false);

    if (refreshTimer != null)
    {
      refreshTimer.cancel();
    }
    
    if (relinquish)
    {
      // The view is told only when the caller asks to give up the display.
      notifyView(3145729);
    }

    //No more handling of keys.
    OverViewContainer.unregisterKeyPadListener(null);
  }

  /**
   * Show a status message.
   * 
   * @param statusMsg - msg to show.
   */
  private final void showStatus(String statusMsg)
  {
    setStatus(createStatus(statusMsg));
  }
  
  /**
   * Switch to the named child, either at once or once 10 seconds have passed since the
   * last activity; otherwise schedule the refresh timer.
   * 
   * @param name - Drill down entry we wish to see.
   * @param mode - 0 switches at once, -1 never switches, other values wait for the timeout.
   * @param removeDialer - If a dial window is present we might need to remove it.
   */
  private void switchChild(String name, int mode, boolean removeDialer)
  {
    if (!activeChildName.equals(name))
    {
      // A switch happens at once for mode 0, or for other modes once 10 seconds have passed since
      // the last activity. For example, activity 4000 ms ago waits another 6000 ms.
      if (mode == 0 || (mode != -1 && ((System.currentTimeMillis() - getLastActivityTime()) >= 10000L)))
      {
        if (refreshTimer != null)
        {
          refreshTimer.cancel();
        }
        
        // With a dial window open, the switch is skipped unless the dialer may be removed.
        if (dialWindowName.equals("") || removeDialer)
        {
          //Close the old active child, if there is one.
          boolean terminate = false;
          if (!activeChildName.equals("") && !activeChildName.equals("Overview"))
          {
            String oldChild = activeChildName; 
            activeChildName = name;
            closeChild(oldChild);
            terminate = true;
          }          
          
          if (removeDialer)
          {
            removeChild(dialWindowName);
            dialWindowName = "";
          }
          
          activeChildName = name;
          shown = false;

          updateCallCount();
          
          // A closed old child reopens the overview, whose resume opens the new child; otherwise
          // the children are resumed and the new child is opened here, in focus or not.
          if (!terminate)
          {
            closeAllChildren(true);
            openChild(activeChildName);
          }
        }
      }
      else if (mode != -1)
      {
        if (refreshTimer != null)
        {
          // The remaining wait, such as 10000 - 4000 = 6000 ms, is used when rescheduling.
          refreshTimer.schedule(10000L - (System.currentTimeMillis() - getLastActivityTime()), 1);
        }
        else
        {
           refreshTimer = new SystemTimer(timerService, 
             10000L - (System.currentTimeMillis() - getLastActivityTime()), 1, "OverviewModel");
        }
      }
    }    
  }
}
