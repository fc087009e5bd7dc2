/*
 * Decides when the device display and its lamp are on or off, combining a power-save active-hours
 * schedule, an idle timeout after the last interaction, call activity on the lines, and temporary
 * overrides requested through "Display:" URIs. onPreload sets up the desktop skin, the power-save
 * property and the shared timer event source. onLoad then hooks up input, application events,
 * property listeners and optional push registration before turning the display on. All timing runs
 * through SystemTimer objects created on that one timer source, and timerFired tells them apart by
 * comparing the fired timer with the stored fields. While the URI override timer is set, it blocks
 * the schedule and idle logic from switching the display, and a one-second feature hold starts a
 * sixty-second clean mode that disables drawing.
 */
package cip.g3.display;

import cip.app.AppDisplayState;
import cip.app.AppEventListener;
import cip.app.AppFeature2;
import cip.app.IntegerMessageSink;
import cip.app.NamedValue;
import callagent.LineProperty;
import cip.cfg.DeviceConfig;
import cip.g3.userio.ButtonCode;
import cip.g3.userio.ButtonListener;
import cip.g3.userio.InputManager;
import cip.g3.userio.ScreenCtrlSink;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.PropertyException;
import cip.setg.DesktopProperty;
import cip.setg.ScreenSaveProperty;
import cip.sys.MessageHandler;
import cip.sys.ModuleControl;
import cip.sys.ResetStatusSource;
import cip.sys.ServiceLocator;
import cip.sys.StatusListener;
import cip.sys.StatusMessageSink;
import cip.sys.SystemManager;
import cip.sys.SystemModule;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.push.UriListenerSink;
import cip.push.UriRegistration;
import cip.sidecar.SidecarControl;
import cip.pool.Tokenizer;
import cip.logger.LogLevel;
import cip.comp.ItemContainer2;
import cip.app.IntegerTarget;
import cip.app.IntegerMessageSender;
import cip.app.NotificationManager;
import cip.l10n.Phrases;

import java.util.Enumeration;

public abstract class DisplayTask
extends SystemModule
implements ButtonListener,
UriListener,
TimerListener,
ServiceLocator
{
  /**
   * Shared by every DisplayTask instance; onPreload resets it, onUnload clears it, and
   * getInterface hands it out for ItemContainer2 requests.
   */
  private static final GraphicRegistry graphics = new GraphicRegistry();
  private ButtonListener buttonListener;
  SidecarControl sidecar;
  private DisplayTaskAdapter adapter;
  private InputManager inputManager;
  private AppEventListener appEventListener;
  /**
   * Each timer field holds SystemTimer.NULL when nothing is pending, and the clear and is-set
   * helpers compare against that sentinel, so a canceled timer must be set back to NULL to read as
   * unset.
   */
  private SystemTimer cleanModeTimer = SystemTimer.NULL;
  private SystemTimer displayOnTimer = SystemTimer.NULL;
  private SystemTimer displayOffTimer = SystemTimer.NULL;
  private SystemTimer idleTimer = SystemTimer.NULL;
  private SystemTimer featureTimer = SystemTimer.NULL;
  private SystemTimer uriTimer = SystemTimer.NULL;
  /**
   * Time of the last user interaction on the System.currentTimeMillis clock; the idle logic
   * subtracts it from the current time to decide whether the idle timeout has passed.
   */
  long lastInteractionTime;
  private TimerEventSource timerSource;
  private IntegerMessageSender messageSender;
  private NotificationManager notificationManager;
  private NamedValue currentNotice;
  /**
   * Tracks what this module last asked the hardware for, so displayOn and displayOff skip the
   * lamp, LCD and drawing calls when the state is unchanged.
   */
  private boolean displayIsOn = false;
  ScreenSaveProperty powerSave;
  BooleanProperty fullyRegistered;
  DesktopProperty desktopProperty;
  private ResetStatusSource resetStatus;
  private ModuleControl moduleControl;
  private UriListener uriListener;
  /**
   * These listeners are built with a reference to this task during construction, and onPreload and
   * onLoad register them with the queue and property managers.
   */
  private StatusListener statusListener = new FactoryResetListener(this);
  private IPropertyListener propertyListener = new DisplayPropertyListener(this);
  private IntegerTarget integerTarget = new ActivityListener(this);
  /**
   * Messages at any level other than WARN, INFO or DEBUG are dropped here; each write also checks
   * the logger's own level first, and passes the class name as source and "?" as method.
   */
  void logEvent(LogLevel logLevel, String message)
  {
    if (logLevel.equals(LogLevel.WARN))
    {
      if (R2dLog.isLoggable(LogLevel.WARN)) R2dLog.logCategory.warn(getClass().getName(), "?", message);

    }

    else if (logLevel.equals(LogLevel.INFO))
    {
      if (R2dLog.isLoggable(LogLevel.INFO)) R2dLog.logCategory.info(getClass().getName(), "?", message);

    }

    else if (logLevel.equals(LogLevel.DEBUG))
    {
      if (R2dLog.isLoggable(LogLevel.DEBUG)) R2dLog.logCategory.debug(getClass().getName(), "?", message);

    }
  }

  /**
   * Ends a URI override; once uriTimer is back to NULL, the schedule and idle paths in resetTimers
   * and timerFired may switch the display again.
   */
  final void clearUriTimer()
  {
    logEvent(LogLevel.DEBUG, "clearUriTimer");
    if (uriTimer != SystemTimer.NULL)
    {
      uriTimer.cancel();
      uriTimer = SystemTimer.NULL;
    }
  }

  private void clearDisplayOnTimer()
  {
    logEvent(LogLevel.DEBUG, "theDisplayOnTimer");
    if (displayOnTimer != SystemTimer.NULL)
    {
      displayOnTimer.cancel();
      displayOnTimer = SystemTimer.NULL;
    }
  }

  private void clearDisplayOffTimer()
  {
    logEvent(LogLevel.DEBUG, "theDisplayOffTimer");
    if (displayOffTimer != SystemTimer.NULL)
    {
      displayOffTimer.cancel();
      displayOffTimer = SystemTimer.NULL;
    }
  }

  /**
   * Compares the time since the last interaction with the power-save idle timeout, boundary
   * included: with a 300000 ms timeout and exactly 300000 ms elapsed the result is true.
   */
  private boolean isInteractionDeltaExpired()
  {
    logEvent(LogLevel.DEBUG, "isInteractionDeltaExpired=" + (System.currentTimeMillis() - lastInteractionTime >= powerSave.getIdleTimeout()));
    return System.currentTimeMillis() - lastInteractionTime >= powerSave.getIdleTimeout();
  }

  /**
   * The priority argument is not used; the request is handled exactly as invokeUri handles it.
   */
  @Override
  public void invokeUriWithPriority(String s, int priority, final PendingRequest pendingRequest)
  {
    invokeUri(s, pendingRequest);
  }

  /**
   * Parses URIs of the form Display:<On|Off|Default>[:<minutes>] token by token. Parsing stops at
   * the first bad token with an entry of code 1 on the pending request, and a full parse ends with
   * a "Success" entry of code 0.
   */
  @Override
  public void invokeUri(String uri, final PendingRequest pendingRequest)
  {
    logEvent(LogLevel.INFO, "uriFired: " + uri);
    long min = 0;
    String state = "";
    Tokenizer tok = new Tokenizer(uri, ":");
    for (int i = 0; i < tok.countTokens(); i++)
    {
      String buff = (String)tok.nextToken();
      switch (i)
      {
        // The first token must be the Display prefix that this module registers for in onLoad.
        case 0:
          if (!buff.equals("Display"))
          {
            pendingRequest.addEntry(uri, "Invalid URI", 1);
            return;
          }
        break;
        case 1:
          if (!buff.equals("On") && !buff.equals("Off") && !buff.equals("Default"))
          {
            logEvent(LogLevel.WARN, "Invalid URI - invalid state: " + buff);
            pendingRequest.addEntry(uri, "Invalid URI - invalid state: " + buff, 1);
            return;
          }
          state = new String(buff);
        break;
        // Minutes must parse as a long from 0 to 1440; a non-numeric value and an out-of-range
        // value both land in the catch below and give the same range message.
        case 2:
          try
          {
            min = Long.parseLong(buff);
            if (min > 1440 || min < 0L)
            {
              throw new NumberFormatException("Not within Range: 0 - 1440");
            }
          }
          catch (NumberFormatException e)
          {
            logEvent(LogLevel.WARN, "Invalid URI" + e);
            pendingRequest.addEntry(uri, "Interval(" + buff + ") is out of range 0 -" + 1440, 1);
            return;
          }
        break;
        // A fourth token, as in Display:On:5:x, rejects the whole URI.
        default:
        {
          logEvent(LogLevel.WARN, "Invalid URI too many elements");
          pendingRequest.addEntry(uri, "Invalid URI too many elements", 1);
          return;
        }
      }
    }
    // Any earlier override is canceled before the new one is applied, so only the latest URI
    // holds.
    clearUriTimer();
    // Default drops the override and returns to the schedule without arming uriTimer, so
    // isUriTimerSet stays false afterwards.
    if (state.equals("Default"))
    {
      resetTimers();
    }
    else
    {
      if (state.equals("On"))
      {
        displayOn();
      }
      else if (state.equals("Off"))
      {
        displayOff();
      }
      // Example: Display:Off:30 turns the display off and arms uriTimer for 30 * 60 * 1000 =
      // 1800000 ms. While it is set, timerFired skips the schedule and idle branches, and when it
      // fires, resetTimers restores the scheduled state.
      long intervalMilSec = min * 60 * 1000;
      // an interval of zero minutes holds the forced state for a fixed long period
      if (min == 0)
      {
        intervalMilSec = 1471228928L;
      }
      uriTimer = new SystemTimer(timerSource, intervalMilSec, 1, "Display:");
    }
    pendingRequest.addEntry(uri, "Success", 0);
  }

  /**
   * Rebuilds the on and off schedule timers from the current power-save settings, then brings the
   * display to the state the schedule and idle timeout call for. Outside active time, with an idle
   * timer pending and the timeout not yet reached, the idle timer is set to what remains: with a
   * 600000 ms timeout and 200000 ms since the last interaction it becomes 400000 ms. Otherwise,
   * outside active time the display goes off unless a URI override is set; inside active time it
   * goes on and any idle timer is dropped.
   */
  final void resetTimers()
  {
    clearDisplayOnTimer();
    clearDisplayOffTimer();
    createDisplayOnTimer();
    createDisplayOffTimer();
    if (!isWithinActiveTime())
    {
      if (isIdleTimerSet() && isInteractionDeltaExpired() == false)
      {
        if (isIdleTimerSet())
        {
          long idleTimeRemaining = System.currentTimeMillis() - lastInteractionTime;
          setIdleTimer2(powerSave.getIdleTimeout() - idleTimeRemaining);
        }
      }
      else
      {
        clearIdleTimer2();
        if (!isUriTimerSet())
        {
          displayOff();
        }

      }
    }
    else
    {
      clearIdleTimer2();
      displayOn();
    }
  }

  /**
   * Reuses a pending idle timer by rescheduling it, or else creates a new one-shot timer on the
   * shared timer source. If either call rejects the delay with IllegalArgumentException, this
   * method calls itself again with 3600000 ms (one hour).
   */
  void setIdleTimer2(long min)
  {
    logEvent(LogLevel.DEBUG, "setIdleTimer(" + min + ")");
    try
    {
      if (isIdleTimerSet())
        idleTimer.schedule(min);
      else
        idleTimer = new SystemTimer(timerSource, min, 1, "DisplayTaskIdleTimer");
    }
    catch (IllegalArgumentException e)
    {
      logEvent(LogLevel.WARN, e + " using a default IDLE timer: " + 3600000);
      setIdleTimer2(3600000);
    }
  }

  final void clearIdleTimer2()
  {
    logEvent(LogLevel.DEBUG, "clearIdleTimer()");
    if (idleTimer != SystemTimer.NULL)
    {
      idleTimer.cancel();
      idleTimer = SystemTimer.NULL;
    }
  }

  @Override
  protected int getQueuePriority()
  {
    return 6;
  }

  final boolean isIdleTimerSet()
  {
    logEvent(LogLevel.DEBUG, "IsIdleTimerSet NULL=" + (idleTimer != SystemTimer.NULL));
    return idleTimer != SystemTimer.NULL;
  }

  final boolean isUriTimerSet()
  {
    logEvent(LogLevel.DEBUG, "isUriTimerSet=" + (uriTimer != SystemTimer.NULL));
    return uriTimer != SystemTimer.NULL;
  }

  /**
   * Read by the display-off paths in timerFired; when the property could not be found, onLoad
   * substitutes a BooleanProperty of true, so those paths are not held back by its absence.
   */
  final boolean isFullyRegistered()
  {
    logEvent(LogLevel.DEBUG, "isFullyRegisted=" + fullyRegistered.getValue());
    return fullyRegistered.getValue();
  }

  /**
   * True while the power-save schedule says the display should be on now; the schedule timers and
   * resetTimers use it to choose between on and off.
   */
  final boolean isWithinActiveTime()
  {
    logEvent(LogLevel.DEBUG, "isWithinActiveTime=" + powerSave.isDisplayOnNow());
    return powerSave.isDisplayOnNow();
  }

  /**
   * Order matters here: the desktop property must exist before the skin is applied, and
   * timerSource and powerSave must be set before any timer is created or any power-save value is
   * read. If super.onPreload or the skin setup fails, result is false and the service, timer
   * source and property setup is skipped, but the adapter and reset-status hookup at the end still
   * run.
   */
  @Override
  protected boolean onPreload()
  {
    boolean result = super.onPreload();
    if (result)
    {
      R2dLog.logHandler.register(R2dLog.logger, R2dLog.logListener);
      // The desktop property is created and registered only when it does not exist yet; otherwise
      // the existing instance is reused.
      if (!SystemManager.getPropertyManager().propertyExists("device.settings.desktop"))
      {
        try
        {
          desktopProperty = new DesktopProperty();
          SystemManager.getPropertyManager().addProperty(desktopProperty, "device.settings.desktop", true);
        }
        catch (PropertyException e)
        {
          logEvent(LogLevel.INFO, "Failed to add: device.settings.desktop excep: " + e.getMessage());
        }
      }
      else
      {
        try
        {
          desktopProperty = (DesktopProperty)SystemManager.getPropertyManager().getProperty("device.settings.desktop");
        }
        catch (PropertyException e)
        {
          logEvent(LogLevel.INFO, "Failed to get property: device.settings.desktop excep: " + e.getMessage());
        }
      }
      // Any exception from graphics initialization, image verification or skin application is
      // logged at critical level and makes preload fail.
      try
      {
        R2d.initialize();
        this.desktopProperty.verifyImage();
        SkinResources.applySkin((CipImage)this.desktopProperty.getImageHandle());
      }
      catch (Exception e)
      {
        if (R2dLog.isLoggable(LogLevel.CRIT)) R2dLog.logCategory.critical(getClass().getName(), "?", toString() + e.toString());

        result = false;
      }
      if (result)
      {
        graphics.reset();
        SystemManager.registerService(cip.comp.ItemContainer2.class, this);
        initState();
        // Every timer of this task is created on this source, and expiry and cancellation come
        // back through TimerDispatcher to timerFired and timerCanceled.
        timerSource = (TimerEventSource)getQueueManager().register(new TimerDispatcher(this), cip.sys.TimerListener.timerFamily);
        powerSave = null;
        // A missing power-save property is created and registered here; any other property failure
        // is only logged and leaves powerSave null.
        try
        {
          powerSave = (ScreenSaveProperty)SystemManager.getPropertyManager().getProperty("device.settings.powersave");
        }
        catch (cip.props.NoSuchPropertyException e)
        {
          this.powerSave = new ScreenSaveProperty();
          try
          {
            SystemManager.getPropertyManager().addProperty(this.powerSave, "device.settings.powersave", true);
          }
          catch (PropertyException ex)
          {
            logEvent(LogLevel.INFO, "Failed to add property: device.settings.powersave excep: " + ex.getMessage());
          }
        }
        catch (PropertyException e)
        {
          logEvent(LogLevel.INFO, "Failed to get property: device.settings.powersave excep: " + e.getMessage());
        }

        // Power-save and timeshift changes are delivered to DisplayPropertyListener, which holds
        // this task.
        powerSave.addListener(propertyListener);
        try
        {
          SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.config.timeshift");
        }
        catch (PropertyException e)
        {
          logEvent(LogLevel.INFO, "Failed to get add listener: device.settings.config.timeshift excep: " + e.getMessage());
        }
      }
    }
    adapter = new DisplayTaskAdapter(this);
    moduleControl = (ModuleControl)SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class);
    // Reset status messages from ModuleControl are delivered through this module's queue to
    // FactoryResetListener.
    resetStatus = (ResetStatusSource)getQueueManager().register(new StatusMessageSink(statusListener), StatusListener.DEFAULT_FAMILY);
    moduleControl.addStatusListener(resetStatus);
    return result;
  }

  /**
   * Must run after onPreload, because it registers on the queue manager and ends with displayOn,
   * which uses the input manager fetched here.
   */
  @Override
  protected boolean onLoad()
  {
    inputManager = (InputManager)SystemManager.getService(InputManager.class).getInterface(InputManager.class);
    appEventListener = (AppEventListener)SystemManager.getService(AppFeature2.class).getInterface(cip.app.AppEventListener.class);
    notificationManager = (NotificationManager)SystemManager.getService(NotificationManager.class).getInterface(NotificationManager.class);
    // Button and application events are wrapped in sinks registered with this module's queue
    // manager, so they reach onButton and ActivityListener through its message queue.
    messageSender = ((cip.app.IntegerMessageSender)getQueueManager().register(new IntegerMessageSink(integerTarget), IntegerTarget.family));
    buttonListener = ((ButtonListener)getQueueManager().register(new ScreenCtrlSink(this), ButtonListener.FAMILY));
    sidecar = (SidecarControl)SystemManager.getService(SidecarControl.class).getInterface(SidecarControl.class);
    inputManager.addListener(buttonListener, ButtonListener.class);
    appEventListener.addListener(messageSender, cip.app.IntegerTarget.class);
    // The call count, fully-registered and sidecar-online properties all feed the same
    // propertyListener; a missing one only logs a warning and loading continues.
    try
    {
      cip.props.IntegerProperty callLogProperty = (cip.props.IntegerProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callcount");
      callLogProperty.addListener(propertyListener);
    }
    catch (PropertyException e)
    {
      logEvent(LogLevel.WARN, "Caught(" + e + ") while adding listener");
    }
    try
    {
      fullyRegistered = ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered"));
      fullyRegistered.addListener(propertyListener);
    }
    catch (PropertyException e)
    {
      fullyRegistered = new BooleanProperty(true);
      logEvent(LogLevel.WARN, "Caught(" + e + ") while adding listener");
    }
    // In the sidecar block, a failure on the first property also skips registering on the second.
    try
    {
      ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.1")).addListener(propertyListener);
      ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.online.2")).addListener(propertyListener);
    }
    catch (PropertyException e)
    {
      logEvent(LogLevel.WARN, "Caught(" + e + ") while adding listener");
    }
    loadFeatures();
    // Only subclasses that opt in receive Display: URIs; the sink routes them to invokeUri through
    // the module queue.
    if (usesPushRegistration())
    {
      uriListener = ((UriListener)super.getQueueManager().register(new UriListenerSink(this), UriListener.family));
      new UriRegistration (uriListener, "Display:", true);
    }
    // The display starts on at load whatever the schedule says; displayIsOn starts false, so this
    // call switches the lamp, LCD and drawing on.
    displayOn();
    return super.onLoad();
  }

  /**
   * Undoes onLoad and onPreload: services and queue sinks are unregistered, and the on, off, idle
   * and URI timers are canceled and reset to NULL. The lamp is then set with the same arguments
   * displayOn uses before the features unload.
   */
  @Override
  protected void onUnload()
  {
    logEvent(LogLevel.INFO, toString() + " unLoading...");
    SystemManager.unregisterService(cip.comp.ItemContainer2.class);
    graphics.clearAll();
    SkinResources.release();
    R2d.shutdown();
    inputManager.removeListener(buttonListener, ButtonListener.class);
    appEventListener.removeListener(messageSender, cip.app.IntegerTarget.class);
    getQueueManager().unregister((MessageHandler)buttonListener);
    getQueueManager().unregister(timerSource);
    getQueueManager().unregister(messageSender);
    if (usesPushRegistration()) getQueueManager().unregister((MessageHandler)uriListener);
    this.powerSave.removeListener(propertyListener);
    try
    {
      SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.config.timeshift");
    }
    catch (PropertyException e)
    {
      logEvent(LogLevel.WARN, "Caught(" + e + ") while unloading");
    }
    clearDisplayOnTimer();
    clearDisplayOffTimer();
    clearIdleTimer2();
    clearUriTimer();
    inputManager.lightLamp(10, 1, 1, 0);
    unloadFeatures();
    R2dLog.logHandler.unregister(R2dLog.logger);
    super.onUnload();
  }

  /**
   * Requests for ItemContainer2 get the shared static graphics registry; any other class falls
   * through to the superclass.
   */
  @Override
  public cip.sys.Service getInterface(Class className)
  {
    if (className == ItemContainer2.class)
    {
      return graphics;
    }
    return super.getInterface(className);
  }

  /**
   * Index 2 starts a one-second timer and index 4 cancels it, so the featureTimer branch in
   * timerFired runs only when index 4 does not arrive within that second. Other indices are
   * ignored.
   */
  public void featureInvoked(int featureIndex)
  {
    if (featureIndex == 2)
    {
      this.featureTimer = new SystemTimer(this.timerSource, 1000L, 1, "DisplayTask featureInvoked");
    }

    else if (featureIndex == 4)
    {
      if (this.featureTimer != SystemTimer.NULL)
        this.featureTimer.cancel();
    }
  }

  /**
   * Decides whether onLoad registers for Display: URIs and whether onUnload unregisters that sink.
   */
  abstract boolean usesPushRegistration();

  /**
   * The mapped state is null for any button code other than the four handled below, and it is
   * passed to the adapter as it is.
   */
  @Override
  public void onButton(ButtonCode buttonCode)
  {
    this.adapter.invoke(mapDisplayState(buttonCode));
  }

  private AppDisplayState mapDisplayState(ButtonCode buttonCode)
  {
    AppDisplayState displayState = null;
    if (buttonCode == ButtonCode.PRESS)
      displayState = AppDisplayState.PRESS;
    else if (buttonCode == ButtonCode.RELEASE)
      displayState = AppDisplayState.RELEASE;
    else if (buttonCode == ButtonCode.HOLD)
      displayState = AppDisplayState.HOLD;
    else if (buttonCode == ButtonCode.REPEAT)
    {
      displayState = AppDisplayState.REPEAT;
    }
    return displayState;
  }

  /**
   * The fired timer is matched against each stored timer field in turn; a timer that matches none
   * of them is only logged.
   */
  @Override
  public void timerFired(SystemTimer timer)
  {
    logEvent(LogLevel.INFO, "TimerFired: " + timer.name);
    // Restores normal operation after clean mode: help index, lamp, a ten-second notice replacing
    // any current one, and drawing re-enabled. timerCanceled sends a canceled clean-mode timer
    // here as well.
    if (timer.equals(cleanModeTimer))
    {
      // clean mode is over: turn the screen back on
      adapter.setHelpIndex(9014);
      cleanModeTimer = null;
      inputManager.lightLamp(10, 1, 1, 0);
      if (currentNotice != null)
        notificationManager.dismiss(currentNotice);
      currentNotice = new NamedValue(Phrases.getPhrase(691), 1);
      notificationManager.showTimed(currentNotice, 10000L);
      R2d.setEnabled(true);
    }
    else if (timer.equals(displayOnTimer))
    {
      // Turns the display on for the schedule only when no URI override is active; the timer is
      // re-armed in every case so the schedule keeps being checked.
      if (!isUriTimerSet() &&
        isWithinActiveTime())
      {
        displayOn();
        clearIdleTimer2();
      }

      createDisplayOnTimer();
    }
    else if (timer.equals(displayOffTimer))
    {
      // A schedule-driven off needs no override, a time outside active hours, no pending idle
      // timer and a fully registered device. If the user was active recently, the remaining idle
      // time is armed instead: with a 300000 ms timeout and 120000 ms since the last interaction,
      // the idle timer is set for 180000 ms.
      if (!isUriTimerSet() &&
        !isWithinActiveTime() && !isIdleTimerSet() &&
        isFullyRegistered())
      {
        if (isInteractionDeltaExpired())
        {
          // The display stays on while any line is connected, dialing or ringing, or on hold with
          // power save enabled.
          if (canTurnOffFromLineCalls())
          {
            displayOff();
          }
        }
        else
        {
          long idleTimeRemaining = System.currentTimeMillis() - lastInteractionTime;
          setIdleTimer2(powerSave.getIdleTimeout() - idleTimeRemaining);
        }
      }
      createDisplayOffTimer();
    }
    else if (timer.equals(idleTimer))
    {
      // Idle expiry turns the display off only under the same override, schedule, registration and
      // call checks; if any of them blocks it, the idle timer is dropped instead.
      if (!isUriTimerSet() &&
        !isWithinActiveTime() &&
        isFullyRegistered() && canTurnOffFromLineCalls())
      {
        displayOff();
      }
      else
      {
        clearIdleTimer2();
      }
    }
    else if (timer.equals(featureTimer))
    {
      // feature held long enough: enter clean mode, or leave it if already active
      if (R2d.isEnabled())
      {
        if (currentNotice != null)
          notificationManager.dismiss(currentNotice);
        currentNotice = new NamedValue(Phrases.getPhrase(690), 1);
        notificationManager.showTimed(currentNotice, 10000L);
        // Clean mode lasts 60000 ms (one minute); its expiry or cancellation goes through the
        // cleanModeTimer branch above to restore the display.
        cleanModeTimer = new SystemTimer(timerSource, 60000L, 1, "DisplayTask theCleanModeTimer");
        inputManager.lightLamp(10, 1, 4, 0);
        R2d.setEnabled(false);
        adapter.setHelpIndex(9013);
      }
      else
      {
        // When drawing is already disabled, the hold cancels clean mode early.
        if (cleanModeTimer != null)
          cleanModeTimer.cancel();
      }
    }
    else if (timer.equals(uriTimer))
    {
      // The override has run out; clearing it first lets resetTimers act on the schedule and idle
      // state.
      clearUriTimer();
      resetTimers();
    }
  }

  /**
   * Returns true when at least one line is ringing or connected, or is on hold with power save
   * enabled; since && binds tighter than ||, the hold test needs both conditions. No lines, or a
   * PropertyException, give false.
   */
  final boolean canTurnOnFromLineCalls()
  {
    boolean allow = false;
    try
    {
      Enumeration lineProperties = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
      while (lineProperties.hasMoreElements())
      {
        LineProperty lineProperty = (LineProperty)lineProperties.nextElement();
        allow = (lineProperty.getLineInfo().isHeld()) && this.powerSave.isEnabled() ||
          (lineProperty.getLineInfo().isRinging()) ||
          (lineProperty.getLineInfo().isConnected());
        if (allow)
        {
          break;
        }
      }
    }
    catch (PropertyException e)
    {
      logEvent(LogLevel.DEBUG, "Caught(" + e + ") in canTurnOnBasedOnLineCallStates() ");
    }
    logEvent(LogLevel.DEBUG, "canTurnOnBasedOnLineCallStates=" + allow);
    return allow;
  }

  /**
   * Returns true only when no line is connected, dialing, ringing, or on hold with power save
   * enabled; the loop stops at the first busy line. With no lines, or a PropertyException before a
   * busy line is seen, it returns true.
   */
  final boolean canTurnOffFromLineCalls()
  {
    boolean allow = false;
    try
    {
      Enumeration lineProperties = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
      while (lineProperties.hasMoreElements())
      {
        LineProperty lineProperty = (LineProperty)lineProperties.nextElement();
        allow = (lineProperty.getLineInfo().isConnected()) ||
          (lineProperty.getLineInfo().isDialing()) ||
          (lineProperty.getLineInfo().isRinging()) || 
          (lineProperty.getLineInfo().isHeld()) && this.powerSave.isEnabled();
        if (allow)
        {
          break;
        }
      }
    }
    catch (PropertyException e)
    {
      logEvent(LogLevel.DEBUG, "Caught(" + e + ") in canTurnOffBasedOnLineCallStates() ");
    }
    logEvent(LogLevel.DEBUG, "canTurnOffBasedOnLineCallStates=" + !allow);
    return !allow;
  }

  /**
   * Only the clean-mode timer is handled on cancel, and it goes down the same path as its expiry
   * so that clean mode ends with the display restored.
   */
  @Override
  public void timerCanceled(SystemTimer timer)
  {
    if (timer.equals(cleanModeTimer))
    {
      timerFired(timer);
    }
  }

  /**
   * Schedules the next on-check at the power-save offset when that offset is from 1 to 3600000 ms,
   * and otherwise at one hour. Example: an offset of 5400000 ms gives a one-hour timer, and the
   * next run recomputes a 1800000 ms one; zero or negative offsets also fall back to one hour.
   */
  private void createDisplayOnTimer()
  {
    long remainingTime = this.powerSave.versionOffset();
    long interval = 3600000L;
    if ((remainingTime <= 3600000L) && (remainingTime > 0L))
      interval = remainingTime;
    try
    {
      displayOnTimer = new SystemTimer(timerSource, interval, 1, "createDisplayOnTimer");
      logEvent(LogLevel.INFO, "Created TimeToOnTimer with interval of: " + interval);
    }
    catch (IllegalArgumentException e)
    {
      logEvent(LogLevel.WARN, e + " using a default timer");
      displayOnTimer = new SystemTimer(timerSource, 3600000L, 1, "createDisplayOnTimer");
    }
  }

  /**
   * Uses the same one-hour cap as createDisplayOnTimer, applied to the time left in the current on
   * period from the power-save property.
   */
  private void createDisplayOffTimer()
  {
    long remainingTime = this.powerSave.getRemainingOnTime();
    long interval = 3600000L;
    if ((remainingTime <= 3600000L) && (remainingTime > 0L))
      interval = remainingTime;
    try
    {
      displayOffTimer = new SystemTimer(timerSource, interval, 1, "createDisplayOffTimer");
      logEvent(LogLevel.INFO, "Created TimeToOffTimer with interval of: " + interval);
    }
    catch (IllegalArgumentException e)
    {
      logEvent(LogLevel.WARN, e + " using a default timer");
      displayOffTimer = new SystemTimer(timerSource, 3600000L, 1, "createDisplayOffTimer");
    }
  }

  /**
   * Lamp, LCD and drawing are switched only on an off-to-on change; the flag is set either way.
   */
  final void displayOn()
  {
    logEvent(LogLevel.DEBUG, "DisplayOn(): is display currently on? " + displayIsOn);
    if (!isDisplayOn())
    {
      inputManager.lightLamp(10, 1, 1, 0);
      NativeR2d.adjustLCD(1, 1);
      R2d.setEnabled(true);
    }
    displayIsOn = true;
  }

  /**
   * On devices without display-off support this returns before touching the flag, leaving it
   * unchanged. Drawing is disabled before the LCD is turned off, the reverse of the order in
   * displayOn.
   */
  final void displayOff()
  {
    if (!DeviceConfig.supportsDisplayOff())
    {
      logEvent(LogLevel.DEBUG, "Device doesn't now support display off");
      return;
    }
    logEvent(LogLevel.DEBUG, "DisplayOff(): is display currently off? " + !displayIsOn);
    if (isDisplayOn())
    {
      inputManager.lightLamp(10, 1, 2, 0);
      R2d.setEnabled(false);
      NativeR2d.adjustLCD(1, 0);
    }
    displayIsOn = false;
  }

  final boolean isDisplayOn()
  {
    logEvent(LogLevel.DEBUG, "isDisplayOn=" + displayIsOn);
    return displayIsOn;
  }

  /**
   * Called from onPreload after the graphics service is registered and before the timer source is
   * created.
   */
  abstract void initState();

  /**
   * Called from onLoad after the property listeners are added; unloadFeatures is its counterpart
   * in onUnload, called after the timers are canceled.
   */
  abstract void loadFeatures();

  abstract void unloadFeatures();

  abstract void refreshState();
}
