/*
 * Runs the call UI as a component application. finishLoad builds one call overview container
 * around a shared desktop model and content value, attaches the item and reservation event
 * sources, reserves and requests both hook switch queues, and then raises the app; notifyUnloaded
 * undoes these steps. When a hook switch is granted, the queue is bound to the item event source,
 * so hook changes arrive in onItemSelected and are passed to the first view as off-hook or on-hook
 * actions. The focus callbacks move the first view between active, paused and deactivated, and
 * show or hide the dialer status.
 */
package cip.callui;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.FeatureEventSource;
import cip.app.ItemEventSink;
import cip.app.ItemIndexListener;
import cip.app.KeypadKey;
import cip.app.StatusListener;
import cip.app.ButtonState;
import callagent.CallAgentEventListener;
import callagent.CallFeature;
import callagent.CallState;
import cip.callui.overview.CallOverview;
import cip.callui.overview.CallUiManager;
import cip.callui.overview.DesktopView;
import cip.callui.overview.EventIconMapping;
import cip.callui.overview.OverViewContainer;
import cip.callui.overview.OverviewView;
import cip.comp.ComponentApplication;
import cip.comp.ObservableValue;
import cip.g3.userio.ToggleFlag;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.MediaResource;
import cip.props.PropertyException;
import cip.logger.LogLevel;
import cip.sys.ActionEventSource;
import cip.sys.MessageFamily;
import cip.sys.MessageRouter;
import cip.sys.MessageSink;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;
import cip.sys.SystemManager;

/**
 * CallUi is the top-level component for the call UI.
 */
public class CallUi extends ComponentApplication implements ItemIndexListener, ReservationListener
{
  /**
   * Message router for the reservation family, attached after both hook switches are reserved and
   * detached in notifyUnloaded.
   */
  private ActionEventSource hookWatcher;
  
  /**
   * Event source for item selections, also handed to the hook switch queues in onGranted so they
   * can be acquired for this app.
   */
  private FeatureEventSource appListener;
  
  /**
   * The call overview containers.
   */
  protected OverViewContainer views[] = new OverViewContainer[0];

  /**
   * Status service fetched near the end of finishLoad. onActivate hides it and onLostFocus shows
   * it, so it must be set before either of them runs.
   */
  private StatusListener dialerFeature = null;  
  private DesktopView mainModel;
  /**
   * Started in finishLoad and stopped in notifyUnloaded, after every container has been stopped.
   */
  private CallUiManager callHelper;
  /**
   * Acquired in finishLoad and released at the start of teardown in notifyUnloaded.
   */
  private final EventIconMapping tones = new EventIconMapping();
  /**
   * Reservations for the two hook switch queues. Each is requested right after reserving and
   * released only on unload.
   */
  private Reservation onHookSwitch;
  private Reservation offHookSwitch;
  /**
   * Returned by getGlobalSink for the item-index family; it passes messages on to views[0].
   */
  private final MessageSink sink = new SinkForwarder(this);

  @Override
  protected final int getQueuePriority()
  {
      return 7;
  }

  @Override
  protected final boolean getQueueResizable()
  {
    return false;
  }

  @Override
  protected final boolean onPreload()
  {
      // If the base preload fails, the input mode property is not registered and preload reports
      // failure.
      if (!super.onPreload())
      {
          return false;
      }
      
      // Registers the property only when it is absent, so an existing property and its value stay
      // untouched; a new one starts at mode 0.
      if (!SystemManager.getPropertyManager().propertyExists("device.system.modules.callui.dialinputmode"))
      {
    	  InputModeProperty inputMode = new InputModeProperty();
          try 
          {
              SystemManager.getPropertyManager().addProperty(inputMode, "device.system.modules.callui.dialinputmode", true);
          }
          catch (PropertyException pe)
          {
              // A failed registration is only logged at info level, and preload still goes on to
              // the readiness check.
              if (CallUiLog.isLevelEnabled(LogLevel.INFO))
                  CallUiLog.logger.info(getClass().getName(), "?", "Failed to add property: device.system.modules.callui.dialinputmode");
          }
      }

      return isPreloadReady();
  }
  
  /**
   * Called when the app is loaded. Creates the call overview, reserves the
   * hook switches and raises the application.
   */
  @Override
  protected final boolean finishLoad()
  {
    CallUiLog.logService.addLevelListener(CallUiLog.logTag, CallUiLog.logSink); 
    
    // A single content value is shared by the desktop model and each container, so they work on
    // the same text.
    final ObservableValue content = new ObservableValue("", false, 0, null);
    mainModel = new DesktopView(DialerFactory.instance, content);
      
    CallAgentEventListener agent = (CallAgentEventListener)SystemManager.getService(CallAgentEventListener.class).getInterface(CallAgentEventListener.class);
    // Exactly one container is created, and the rest of the class addresses it as views[0].
    views = new OverViewContainer[1];

    callHelper = CallUiManager.getInstance(getQueueManager());
    for (int i=0; i<views.length; i++)
    {
        views[i] = new OverViewContainer(agent, 
            this, 
            mainModel, 
            DialerFactory.instance, 
            content, callHelper);
        
    	((OverviewView)views[i].getView()).onMessage(true, "");

      // Called inside the loop, so it runs once per container; with one container it runs once,
      // before that container is started.
      callHelper.start();
        
      views[i].start();

        CallOverview overViewModel = (CallOverview)views[i].getModel();
    }
    
    // Attached before either hook switch is requested, so onGranted can hand it to a granted
    // queue.
    appListener = (FeatureEventSource)getQueueManager().attach(new ItemEventSink(this), ItemIndexListener.FACTORY3);
    // Both hook switches are reserved with the same value 31 and requested only after the
    // reservation listener is attached, so the reservation callbacks can reach this object.
    onHookSwitch = SystemManager.getComponent("onhookswitch").reserve(this, 31);
    offHookSwitch = SystemManager.getComponent("offhookswitch").reserve(this, 31);
    hookWatcher = (ActionEventSource)getQueueManager().attach(new MessageRouter(this), ReservationListener.DEFAULT_FAMILY);
   
    onHookSwitch.setRequested(true);
    offHookSwitch.setRequested(true);

    // Makes the first container the component this app shows.
    component = views[0];

    tones.acquire();
    
    dialerFeature = (StatusListener)SystemManager.getService(StatusListener.class).getInterface(StatusListener.class);    
    
    // If the readiness hook fails, loading stops before raise, while the hook switches stay
    // requested.
    if (!isReady()) return false;
    
    raise();
    
    return true;
  }

  @Override
  protected final void notifyUnloaded()
  {
    // The subclass shutdown hook runs before any resource is released.
    onShutdownPrepare();

    tones.release();
    for (int i=0; i<views.length; i++)
    {
        views[i].stop();
    }
    callHelper.stop();
    
    // Withdraws both requests before releasing the reservations, the reverse of the
    // reserve-then-request order in finishLoad.
    onHookSwitch.setRequested(false);
    offHookSwitch.setRequested(false);
    onHookSwitch.release();
    offHookSwitch.release();
    // Both event sources are detached only after the hook switch queues are given up.
    getQueueManager().detach(appListener);
    getQueueManager().detach(hookWatcher);

    requestToShutdown();
    CallUiLog.logService.removeDebugSetting(CallUiLog.logTag);
  }

  @Override
  public final MessageSink getGlobalSink(final MessageFamily family)
  {
      // The family is matched by id. Only the item-index family goes to the forwarding sink; all
      // others use the base handling.
      if (family.getId() == ItemIndexListener.FACTORY3.getId()) return sink;
      return super.getGlobalSink(family);
  }

  @Override
  protected final void onActivate(final ApplicationEnvironment appEnvironment)
  {
      // Feature control is enabled before the container is activated and its pending focus is
      // cleared.
      views[0].enableFeatureControl();
      
      views[0].activate();
      views[0].clearFocusPending();
      
      // The dialer status stays hidden while this app is active; onLostFocus shows it again.
      dialerFeature.setVisible(false);
  }

  @Override
  public final void gotFocus(final ApplicationEnvironment appEnvironment)
  {
      // The toggle flag is cleared and the help indices are reassigned before activation, so each
      // gain of focus starts from the same state.
      ToggleFlag.clear();
      onPrepare();
      onActivate(appEnvironment);
      
      // The idle phone is disabled only when the container's focused view is its own view.
      if (((OverViewContainer)views[0]).focusedView.equals(views[0].getView()))
      {
          setIdlePhoneEnabled(false);
      }
  }

  @Override
  protected final void onLostFocus(final ApplicationEnvironment appEnvironment, final boolean visible)
  {
      ToggleFlag.clear();
      // The idle phone is re-enabled whenever focus is lost, whatever the visibility.
      setIdlePhoneEnabled(true);
      
      views[0].enableFeatureControl();
      // A hidden app deactivates the container; a still-visible one only pauses it.
      if (!visible)
      {
          views[0].deactivate();
      } 
      else 
      {
          views[0].pause();
      }
      
      dialerFeature.setVisible(true);
  }
  /**
   * Forwards hook switch changes to the call view.
   */
  @Override
  public final void onItemSelected(final Feature feature, final int itemState)
  {
      // This is an exact class match, so a subclass of HookSwitchFeature is ignored.
      if (feature.getClass() == HookSwitchFeature.class)
      {
          final HookSwitchFeature hsf = (HookSwitchFeature)feature;
          // The feature data is cast to String and compared with the two queue names reserved in
          // finishLoad.
          if (((String)hsf.getData()).equals("offhookswitch"))
          {
              // Off-hook is first tried as an event through sendEvent. Only when that returns
              // false (no container, inactive state, or the event not taken) is it performed
              // directly on the view. On-hook is always performed directly.
              if(!sendEvent(3145762, CallFeature.OFFHOOK))
              {
            	  views[0].getView().performAction(3145762, this, CallFeature.OFFHOOK);
              }
          }
          else if (((String)hsf.getData()).equals("onhookswitch"))
          {
              views[0].getView().performAction(3145762, this, CallFeature.ONHOOK);
          }
      }
  }

  /**
   * Assigns the help indices of the keypad and navigation features.
   */
  @Override
  protected final void onPrepare()
  {
      // Digit keys get consecutive help indices, from 8000 for key 0 to 8009 for key 9; pound then
      // gets 8010 and star 8011.
      getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(8000);
      getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(8001);
      getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(8002);
      getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(8003);
      getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(8004);
      getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(8005);
      getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(8006);
      getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(8007);
      getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(8008);
      getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(8009);
      getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(8010);
      getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(8011);

      // Active and pressed navigation share one help index.
      getNavigationFeature(ButtonState.ACTIVE).setHelpIndex(8087);
      getNavigationFeature(ButtonState.PRESSED).setHelpIndex(8087);
      getNavigationFeature(ButtonState.DISABLED).setHelpIndex(8164);
      getNavigationFeature(ButtonState.ALTERNATE).setHelpIndex(8165);
  }

  @Override
  public final int getIdlePriority()
  {
      return 8086;
  }
  
  
  @Override
  protected final Object getFocusToken()
  {
      // The focus token is the dialer factory's label, its surface set view.
      return DialerFactory.instance.getLabel();
  }
   
  protected final boolean sendEvent(int eventId, Object obj)
  {
      // The length check comes first, so views[0] is never indexed on the empty array that exists
      // before finishLoad. An inactive call state also makes the send fail.
      if (views.length == 0 || getCurrentState().equals(CallState.INACTIVE) || views[0] == null) return false;
      
      return views[0].sendHmvcEvent(eventId, obj);
  }

  protected final CallState getCurrentState() 
  {
	  
      // Before finishLoad the array is empty, so the state reads as INACTIVE.
      if (views.length == 0 || views[0] == null) return CallState.INACTIVE;
      
      return views[0].getCallState();
  }

  @Override
  public final int getDisplayId()
  {
      // The display id is the call UI factory's index, 7.
      return CallUiFactory.instance.getIndex();
  }

  @Override
  public final void onGranted(Reservation request, ResourceQueue queue)
  {
      // A grant of a hook switch makes this app take the queue directly with the item event source;
      // other queues use the default handling.
      if (queue.getName().equals("onhookswitch") || queue.getName().equals("offhookswitch") )
      {
          ((MediaResource)queue).acquire(appListener);
      }
      else
      {
          // Any queue other than the two hook switches gets the default grant handling.
          super.onGranted(request, queue);
      }
  }

  @Override
  public final void onRequestChanged(Reservation request, ResourceQueue queue, boolean granted)
  {
      if (queue.getName().equals("onhookswitch") || queue.getName().equals("offhookswitch") )
      {
          ((MediaResource)queue).release();
          // The request is cancelled and then requested again, so after a change the app waits for
          // the hook switch queue anew instead of keeping a stale grant.
          request.cancel();
          request.setRequested(true);
      }
      else
      {
          super.onRequestChanged(request, queue, granted);
      }
  }
  
  @Override
  protected void onMinimized(ApplicationEnvironment appEnvironment) {}

  /**
   * Hooks for subclasses: both readiness checks pass and shutdown preparation does nothing.
   */
  protected boolean isPreloadReady() {return true;}
  protected boolean isReady() {return true;}
  protected void onShutdownPrepare() {}
}
