/*
 * Adapts a CallAgent to several callback interfaces at once. Each callback does one or more of
 * these things: it forwards to the CallLine or Call found in callAgent.callTable for a call key,
 * passes the event to every CallAgentControl in callAgent.featureListeners, writes a system
 * property, or sets a field of the shared CallAgent. The handler keeps no state of its own beyond
 * the callAgent reference, so all of its effects land on that object and on the property manager.
 * startService resets calls, replays the stored line, speed-dial, URI and dynamic-feature
 * properties to the controls, removes those properties and sets suppressDispatch. outOfService
 * runs only in system state 3; it tears down media and call state and clears suppressDispatch
 * again.
 */
package callagent;

import cip.app.AppState;
import cip.app.ListenerMenuItem;
import cip.cfg.ConfigLimits;
import cip.logger.LogLevel;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.sidecar.SidecarControl;
import cip.sys.Service;
import cip.sys.ServiceLocator;
import cip.sys.SystemException;
import cip.sys.SystemManager;

import java.util.Enumeration;

/**
 * Handles the listener, property and service callbacks on behalf of a
 * CallAgent.
 */
final class CallAgentEventHandler
  implements CallAgentListener, CallAgentService, CallAgentListener2,
             IPropertyListener, ServiceLocator, Service {

  /**
   * Shared agent whose fields every callback reads or writes; it is set once in the constructor
   * and never replaced.
   */
  final CallAgent callAgent;

  CallAgentEventHandler(CallAgent callAgent) {
    this.callAgent = callAgent;
  }

  /**
   * Replaces any earlier listener in preservationControl; propertyChanged, startService and
   * outOfService report device status to whatever is stored there.
   */
  @Override
  public void setPhoneListener(CallAgentStatusListener phoneListener) {
    // Set the status listener.
    callAgent.preservationControl = phoneListener;
  }

  /**
   * Clears preservationControl whatever listener is passed; the argument is not compared with the
   * stored one.
   */
  @Override
  public void clearPhoneListener(CallAgentStatusListener phoneListener) {
    // Clear the status listener.
    callAgent.preservationControl = null;
  }

  /**
   * Applies one call's new state to its line, then recomputes media, whisper-mute and phone-idle
   * state from the whole call table.
   */
  @Override
  public void updateCallState(CallAgentId aCallKey,
                              CallState aState,
                              boolean aMuted,
                              Precedence aConcurrency) {
    // Look up the line that owns the call.
    CallLine theLine = ((CallLine) callAgent.callTable.findLine(aCallKey));
    // The line position is read before the update. Position 2 is the only one for which WHISPER
    // and INACTIVE states take part in the mute handling below.
    int lineType = theLine.getLineProperty().getPosition();

    // Update the specified call.
    theLine.updateCallState(aCallKey, aState, aMuted, aConcurrency);

    // Media and system exceptions raised from here on are logged at debug level and swallowed, so
    // the pending-session check after this try still runs.
    try {
      // Keep the ingress channel open while there are calls, else close it.
      if (callAgent.callTable.anyInUse() || callAgent.callTable.hasAlerting()) {
        callAgent.getMediaManager().getMinVolume();
      }
      else {
        callAgent.getMediaManager().getMaxVolume();
      }

      String sb = "CALL STATE IS  =" + aState.toString();
      CallAgentLog.logger.debug(getClass().getName(), "?", (sb));

      // The whisper check runs only when, after the update above, no call in the table is in use.
      if (! callAgent.callTable.anyInUse()) {
        // Get the call and check for inbound
        final CallAgentEventHandler2 session =
          theLine.getCall(aCallKey);
        // Call.defaultState is returned for a key with no real call; only a real Call is cast and
        // its feature set inspected.
        if(session != Call.defaultState) {
          final Call call = (Call)session;
          final CallType callType = call.getCallFeatureSet().state;
          // Example: a WHISPER update for an inbound call on a position-2 line sets pendingRelease
          // and mutes one direction of the streaming audio until the release test below fires.
          if ((lineType == 2) &&
              (callType == CallType.INBOUND) &&
              (aState == CallState.WHISPER)) {
            // Whisper on an inbound call, pause audio
            callAgent.pendingRelease = true;
            callAgent.getMediaManagerStreaming().setMuteDirection(true, false);
          }
        }
      }

      // Release the paused audio once the call is connected or the line is inactive
      if (callAgent.pendingRelease &&
          ((aState == CallState.CONNECTED) ||
           ((lineType == 2) &&
            (aState == CallState.INACTIVE)))) {
        // The pause is undone with the opposite setMuteDirection arguments, and pendingRelease is
        // cleared so that a later CONNECTED update does not repeat the release.
        callAgent.getMediaManagerStreaming().setMuteDirection(false,
                                               true);
        callAgent.pendingRelease = false;
      }
      ((BooleanProperty)SystemManager.getPropertyManager().getProperty(
          "device.callagent.phoneidle")).setValue(
            ! (callAgent.callTable.anyInUse() ||
               callAgent.callTable.hasAlerting() ||
               callAgent.callTable.hasHeldCall()));
    } catch (MediaManagerException mme) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", ("Media Manager Exception!" + mme.toString()));
      }
    } catch (SystemException se) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", "Media Manager Exception: openIngressChannel" + se.toString());
      }
    }
    // Finally, if a session is pending and there are calls, open the session now.
    if ((callAgent.sessionState != null && callAgent.sessionState.isPending()) &&
        ! callAgent.hasNoActiveCalls()) {
      // Runs only when sessionState exists, reports pending, and the agent still has active calls
      // after this update.
      callAgent.sidecarManager.openSession();
    }
  }

  /**
   * Initializes the Call object that the owning line already holds for this key, passing type,
   * names, shared id and initial authentication state.
   */
  @Override
  public void addCall(CallAgentId aCallKey,
                      CallType aType,
                      StringPair aLocalDialingName,
                      StringPair aLocalDiredName,
                      StringPair aRemoteDialingName,
                      StringPair aRemoteDiredName,
                      CallId aSharedCallId,
                      AuthenticationState aInitialAuthState) {
    ((CallLine) callAgent.callTable.findLine(aCallKey)).getCall(
                                            aCallKey).initCall(aType,
                                                                  aLocalDialingName,
                                                                  aLocalDiredName,
                                                                  aRemoteDialingName,
                                                                  aRemoteDiredName,
                                                                  aSharedCallId,
                                                                  aInitialAuthState);
  }

  /**
   * Mute changes go through the line's setFlag with the key rather than through the Call object.
   */
  @Override
  public void setMuted(CallAgentId aCallKey, boolean aMuted) {
    ((CallLine) callAgent.callTable.findLine(aCallKey)).setFlag(aCallKey,
                                                        aMuted);
  }

  /**
   * Looks up the owning line and then the call, in the same way as the other per-call setters
   * below.
   */
  @Override
  public void setAuthState(CallAgentId aCallKey, AuthenticationState aState) {
    ((CallLine) callAgent.callTable.findLine(aCallKey)).getCall(aCallKey).setAuthState(aState);
  }

  @Override
  public void showCallerId(CallAgentId aCallKey, String aDialedDigits,
                           String aDisplayName) {
    ((CallLine) callAgent.callTable.findLine(aCallKey)).getCall(aCallKey).showCallerId(aDialedDigits,
        aDisplayName);
  }

  @Override
  public void hideCallerId(CallAgentId aCallKey, String aDialedDigits,
                           String aDisplayName) {
    ((CallLine) callAgent.callTable.findLine(aCallKey)).getCall(aCallKey).hideCallerId(aDialedDigits,
                                                                  aDisplayName);
  }

  /**
   * The DEFAULT key stands for no call. In that case the name is passed to dial on every
   * registered CallAgentControl instead of being stored on a call.
   */
  @Override
  public void setDisplayName(CallAgentId aCallKey, String aDisplayName) {
    if(aCallKey.equals(CallAgentId.DEFAULT)) {
      final Service [] dirList = callAgent.featureListeners.getServices(CallAgentControl.class);
      for(int i = 0; i < dirList.length; i++)
        ((CallAgentControl)dirList[i]).dial(aDisplayName);
    }
    else {
      ((CallLine) callAgent.callTable.findLine(aCallKey)).getCall(aCallKey).setDisplayName(aDisplayName);
    }
  }

  /**
   * When a customCallHandler is set, it may replace the list. It receives INACTIVE for the DEFAULT
   * key, since no call backs that key, and the call's current state for any other key.
   */
  @Override
  public void setFeatures(CallAgentId aCallKey, ListenerMenuItem[] aFeatureList) {
    if(callAgent.customCallHandler != null) {
      // Let the custom call handler override the feature list.
      CallState state;

      if(aCallKey.equals(CallAgentId.DEFAULT)) {
        state = CallState.INACTIVE;
      }
      else {
        state = ((CallLine) callAgent.callTable.findLine(aCallKey)).getCall(aCallKey).getState();
      }
      aFeatureList =
          callAgent.customCallHandler.select(aFeatureList, aCallKey, state);
    }
    // Only a DEFAULT key whose line id is 0 updates the call timer items and the call appearances;
    // any key failing this test has its list stored on its own call.
    if(aCallKey.equals(CallAgentId.DEFAULT) &&
        aCallKey.getLineId() == 0) {
      callAgent.callTimer.setItems(aFeatureList);

      callAgent.onCallAppearancesChanged(aFeatureList);
    }
    else {
      ((CallLine) callAgent.callTable.findLine(aCallKey)).getCall(aCallKey).setFeatures(aFeatureList);
    }
  }

  /**
   * Routes through setFeatures with the DEFAULT key, so the custom handler and the line-0 path
   * both apply.
   */
  @Override
  public void setFeatureList(ListenerMenuItem[] aFeatureList) {
    setFeatures(CallAgentId.DEFAULT, aFeatureList);
  }

  @Override
  public void clearCall(CallAgentId aCallKey) {
    ((CallLine) callAgent.callTable.findLine(aCallKey)).getCall(aCallKey).clear();
  }

  @Override
  public void sendDigit(CallAgentId aCallKey, char aDigit) {
    ((CallLine) callAgent.callTable.findLine(aCallKey)).getCall(aCallKey).sendDigit(aDigit);
  }

  /**
   * Passes the line state to each registered CallAgentControl as setDisplay; with no controls
   * registered, nothing happens.
   */
  @Override
  public void notifyLineState(String aDeviceName, int aLineNumber, int aState) {
    final Service [] dirList = callAgent.featureListeners.getServices(CallAgentControl.class);
    for(int i = 0; i < dirList.length; i++)
      ((CallAgentControl)dirList[i]).setDisplay(aDeviceName, aLineNumber, aState);
  }

  /**
   * Each registered control receives the device name and line number through sendDigits.
   */
  @Override
  public void notifyLine(String aDeviceName, int aLineNumber) {
    final Service [] dirList = callAgent.featureListeners.getServices(CallAgentControl.class);
    for(int i = 0; i < dirList.length; i++)
      ((CallAgentControl)dirList[i]).sendDigits(aDeviceName, aLineNumber);
  }

  /**
   * Same fan-out as notifyLineState, but through setDisplayDetail with the extra flags.
   */
  @Override
  public void notifyLineStateEx(String aDeviceName, int aLineNumber, int aState, int aFlags){
    final Service [] dirList = callAgent.featureListeners.getServices(CallAgentControl.class);
    for(int i = 0; i < dirList.length; i++)
      ((CallAgentControl)dirList[i]).setDisplayDetail(aDeviceName, aLineNumber, aState, aFlags);
  }

  /**
   * The active line number reaches each control through setHookState.
   */
  @Override
  public void setActiveLine(int aLineNumber) {
    final Service [] dirList = callAgent.featureListeners.getServices(CallAgentControl.class);
    for(int i = 0; i < dirList.length; i++)
      ((CallAgentControl)dirList[i]).setHookState(aLineNumber);
  }

  /**
   * The checks run in order and the first match wins, so a class assignable to several of these
   * interfaces gets the earliest handler. Anything that matches none of them falls through to
   * callAgent.getInterface.
   */
  @Override
  public Service getInterface(Class serviceClass) {
    // NOT A SERVICE REGISTER! GETINTERFACE IS SIMPLY A POINTER TO THE
    // APPROPRIATE HANDLER(S)!
    if(CallAgentEventListener.class.isAssignableFrom(serviceClass))
      return callAgent.mediaHandler;
    if(CallAgentSessionListener.class.isAssignableFrom(serviceClass))
      return callAgent.callFeatureHandler;
    if(CallAgentService.class.isAssignableFrom(serviceClass))
      return callAgent.eventDispatcher;
    // The ringer manager answers for its listeners (TimerControl) and for the ringer (CallAgentIndexer).
    if(TimerControl.class.isAssignableFrom(serviceClass) || CallAgentIndexer.class.isAssignableFrom(serviceClass)) {
        return callAgent.scheduler;
    }
    return callAgent.getInterface(serviceClass);
  }

  /*==========================================================================
   *  Property Listener Methods.
   *==========================================================================*/

  @Override
  public void propertyAdded(Property prop) {
    // On addition only the first sidecar online flag is handled, by running it through
    // propertyChanged as if it had just changed.
    if(prop.getName().equals("device.settings.sidecar.online.1")) {
      propertyChanged(prop);  // dispatch to generic propertyChanged From below

    }
  }

  @Override
  public void propertyChanged(Property prop) {
    // A true streaming-failure flag triggers handleHookState(null) unless suppressDispatch is set;
    // startService sets that flag and outOfService clears it.
    if (prop.getName().equals("device.mediamanager.streamingfailure")) {
      if (!callAgent.suppressDispatch &&
          ((BooleanProperty)prop).getValue())
        callAgent.handleHookState(null);

    } else if (prop.getName().equals("device.mediamanager.headsetstate")) {
      // Headset state goes to preservationControl only if a listener is set, but always goes to
      // callEventHandler.
      boolean headsetState = ((BooleanProperty)prop).getValue();
      if (callAgent.preservationControl != null)
        callAgent.preservationControl.headSetStatus(headsetState);
      callAgent.callEventHandler.setHeadsetActive(headsetState);

    } else if (prop.getName().equals("device.mediamanager.hookswitchstate")) {
      if (callAgent.preservationControl != null)
        callAgent.preservationControl.hookSwitchStatus(((IntegerProperty)prop).
            getValue());

    } else if (prop.getName().equals("device.settings.config.vendorconfig.speakerenable")) {
      if (callAgent.preservationControl != null)
        callAgent.preservationControl.speakerEnableStatus(((BooleanProperty)prop).
            getValue());

    } else if ((prop.getName().equals("device.settings.sidecar.online.1")) ||
               (prop.getName().equals("device.settings.sidecar.online.2")) ||
               ((prop.getName().equals("device.settings.fullyregistered")) &&
                (((BooleanProperty)prop).getValue()))) {

      // A change to either sidecar flag, or fullyregistered turning true, recomputes the total
      // from both sidecar flags, not just the one that changed.
      BooleanProperty prop_1 = (BooleanProperty)SystemManager.
                                                         getPropertyManager().
                                                         getProperty(
        "device.settings.sidecar.online.1");
      BooleanProperty prop_2 = (BooleanProperty)SystemManager.
                                                         getPropertyManager().
                                                         getProperty(
        "device.settings.sidecar.online.2");
      int availableSidecar1Lines =
              ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule1.deviceline")).
              getValue();
      int availableSidecar2Lines =
              ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule2.deviceline")).
              getValue();

      // Example: with getMaxLines() at 6, sidecar 1 online with 14 device lines and sidecar 2
      // offline, totalLines is 6 + 14 + 0 = 20.
      int totalLines =
          ConfigLimits.getMaxLines() +
          (prop_1.getValue() ? availableSidecar1Lines : 0) +
          (prop_2.getValue() ? availableSidecar2Lines : 0);
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", "Register available " + totalLines +
            " lines");
      }
      if (callAgent.preservationControl != null)
        callAgent.preservationControl.availableLines(totalLines);
    }

  }

  /**
   * Removal of a property triggers no action.
   */
  @Override
  public void propertyRemoved(Property prop) {

  }

  /**
   * Returns callStateHandler rather than this handler.
   */
  @Override
  final public CallAgentListener getListener() {
    return callAgent.callStateHandler;
  }

  /**
   * Replaces any earlier user data listener.
   */
  @Override
  public void setDataListener(UserDataListener l) {
    callAgent.userDataSender = l;
  }

  @Override
  public void showDevice(CallAgentListener3 aDevice) {
    callAgent.callRouter = aDevice;
  }

  /**
   * Clears callRouter whatever device is passed; lines created by addLine after this get a null
   * router.
   */
  @Override
  public void hideDevice(CallAgentListener3 aDevice) {
    callAgent.callRouter = null;
  }

  /**
   * Returns eventManager rather than this handler.
   */
  @Override
  final public CallAgentListener2 getSession() {
    return callAgent.eventManager;
  }

  /** In-service notification with the default modes. */
  @Override
  public void inService() {
    // The default modes are restoreMode 1 and pendingCount 2.
    startService(1,
                 2);
  }

  /** In-service notification. */
  @Override
  public void startService(int restoreMode, int pendingCount) {
    // Ensure that the call store is empty.
    callAgent.releaseCalls();

    // Clear the directory list
    Service [] dirList = callAgent.featureListeners.getServices(CallAgentControl.class);
    // Controls are marked not ready before the stored items are replayed to them, and are marked
    // ready again near the end, after registration starts.
    for(int i = 0; i < dirList.length; i++)
      ((CallAgentControl)dirList[i]).notReady();

    // Initialize the lines, speed dials, URIs and dynamic features
    try {
      // Each of the four replay blocks has its own try, so a PropertyException in one is logged
      // and the next block still runs. Every item is delivered to every control.
      Enumeration lineProperties = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
      while(lineProperties.hasMoreElements()) {
        LineProperty lineProperty = (LineProperty)lineProperties.nextElement();
        for(int i = 0; i < dirList.length; i++)
          ((CallAgentControl)dirList[i]).addFeature(lineProperty.getLineInfo());
      }
    }
    catch(PropertyException e) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", (e.getMessage()));
      }
    }
    try {
      // Speed dials go through addDirectory, while lines, URIs and dynamic features use
      // addFeature.
      Enumeration speedDialProperties = SystemManager.getPropertyManager().getProperties("device.callagent.speeddials.*");
      while(speedDialProperties.hasMoreElements()) {
        SpeedDialProperty dialProperty =
          (SpeedDialProperty)speedDialProperties.nextElement();
        for(int i = 0; i < dirList.length; i++)
          ((CallAgentControl)dirList[i]).addDirectory(dialProperty.getDial());
      }
    }
    catch(PropertyException e) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", (e.getMessage()));
      }
    }
    try {
      Enumeration uriProperties = SystemManager.getPropertyManager().getProperties("device.callagent.uri.*");
      while(uriProperties.hasMoreElements()) {
        UriProperty uriProperty =
          (UriProperty)uriProperties.nextElement();
        for(int i = 0; i < dirList.length; i++)
          ((CallAgentControl)dirList[i]).addFeature(uriProperty.getUri());
      }
    }
    catch(PropertyException e) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", (e.getMessage()));
      }
    }

    try {
      Enumeration featureProperties = SystemManager.getPropertyManager().getProperties("device.callagent.dynamicfeatures.*");
      while(featureProperties.hasMoreElements()) {
        DynamicFeatureProperty featureProperty =
          (DynamicFeatureProperty)featureProperties.nextElement();
        for(int i = 0; i < dirList.length; i++)
          ((CallAgentControl)dirList[i]).addFeature(featureProperty.getFeature());
      }
    }
    catch(PropertyException e) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", (e.getMessage()));
      }
    }

    // preservationControl is used here without a null check, so a listener must be set through
    // setPhoneListener before the agent goes into service.
    callAgent.preservationControl.headSetStatus(callAgent.
        headsetStateProperty.getValue());
    callAgent.preservationControl.hookSwitchStatus(callAgent.
        hookSwitchProperty.getValue());
    callAgent.preservationControl.speakerEnableStatus(callAgent.
        speakerEnableProperty.getValue());
    try {
      // A media failure here is logged and does not stop the rest of the start-up.
      callAgent.getMediaManager().getOutputRoute();
    } catch (MediaManagerException mme) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", ("Media Manager Exception!" + mme.toString()));
      }
    } catch (SystemException se) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", "Media Manager Exception: " + se.toString());
      }
    }

    // Set the queue manager for the call agent.
    CallFeaturesManager.getInstance().start(callAgent.getQueueManager());

    // Reset the call timer and initialize the call table.
    callAgent.callTimer.reset();
    // restoreMode is the value that sets the call table's line count.
    callAgent.callTable.setLineCount(restoreMode);

    // Store the pending call count.
    callAgent.pendingCount = pendingCount;

    // Reset the sidecar if it exists.
    SidecarControl sidecar = (SidecarControl)SystemManager.getService(SidecarControl.class);
    // A missing SidecarControl service is logged as a warning and otherwise ignored.
    if (sidecar != null) {
      sidecar.reset();
    }
    else{
        CallAgentLog.logger.warn(getClass().getName(), "inService",
                "SystemManager.getService() returned NULL SidecarControl");
    }

    try {
      // These removals come after the replay above has read the properties; the messages
      // properties are removed without having been replayed. Each removal has its own try, so one
      // failure does not stop the others.
      SystemManager.getPropertyManager().removeProperties(
        "device.callagent.lines.*");
    }
    catch(PropertyException e) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", (e.getMessage()));
      }
    }
    try {
      SystemManager.getPropertyManager().removeProperties(
        "device.callagent.speeddials.*");
    }
    catch(PropertyException e) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", (e.getMessage()));
      }
    }
    try {
      SystemManager.getPropertyManager().removeProperties(
        "device.callagent.messages.*");
    }
    catch(PropertyException e) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", (e.getMessage()));
      }
    }
    try {
    	SystemManager.getPropertyManager().removeProperties(
    		"device.callagent.uri.*");
    }
    catch(PropertyException e) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", (e.getMessage()));
      }
    }
    try {
    	SystemManager.getPropertyManager().removeProperties(
    		"device.callagent.dynamicfeatures.*");
    }
    catch(PropertyException e) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", (e.getMessage()));
      }
    }

      // Reinitialize the call event handler.
      callAgent.callEventHandler.clearKeys();

    // Send the first message property to the application handler.
    MessageProperty
        .findOrCreate(0).getMessage().setListener(callAgent.
        appHandler);

    // suppressDispatch stays true until outOfService clears it, and while it is set
    // propertyChanged ignores streaming failures.
    callAgent.suppressDispatch = true;

    // Call control is in service: registration starts.
    callAgent.sidecarManager.startRegistration();

    // Controls become ready only after registration has started.
    for(int i = 0; i < dirList.length; i++) {
      ((CallAgentControl)dirList[i]).ready();
    }

    // In service the call features are requested on (on hook too), then the setting is applied.
    ((CallFeaturesProperty)SystemManager.getPropertyManager().
        getProperty("device.callagent.callfeaturesenabled")).setEnabledRequest(true);
    // The audio route comes from the persistent value of the property, read after the enable
    // request has been made on it.
    CallAgent.setAudioRoute( ((Boolean)SystemManager.getPropertyManager().
                             getProperty("device.callagent.callfeaturesenabled").
                             getPersistentValue()).booleanValue() );
  }

  /**
   * outOfService() notification indicates that the phone has just entered the
   * out-of-service state.
   */
  @Override
  public void outOfService() {
    // Guard by checking system state before continuing.
    if ( ((IntegerProperty)SystemManager.getPropertyManager().getProperty(
        "device.system.systemstate")).
        getValue() != 3) {
      // In any system state other than 3, the call does nothing.
      return;
    }
    // Remove CallInfo servlets
    Enumeration paths = device.http.ServletRegistry.getInstance().
                        getPaths();
    // Removes every registered path that starts with /CGI/Java/CallInfo, which covers the per-line
    // paths that addLine registers.
    while(paths.hasMoreElements()) {
      String path = (String)paths.nextElement();
      if(path.startsWith("/CGI/Java/CallInfo"))
        device.http.ServletRegistry.getInstance().unregister(path);
    }
    try {
      // Turn off the ringer.
      callAgent.getMediaManager().stopRinger(null);

      // Stop any tone.
      callAgent.getMediaManagerStreaming().stopTone(ToneType.STOP, 0);

      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", (" Streaming state is " +
                                                  callAgent.enabled));
      }
      // With streaming disabled, the media calls run, the first two only while the media channel
      // is open. With streaming enabled, they run only when media state is 1 and a call is
      // alerting.
      if (!callAgent.enabled) {
        if (callAgent.isMediaChannelOpen()) {
          callAgent.getMediaManager().getMaxVolume();
          callAgent.getMediaManager().getPlayState();
        }
        callAgent.getMediaManager().getInputRoute();
      }
      else {
        if ( (callAgent.getMediaManager().getMediaState() == 1) &&
            callAgent.callTable.hasAlerting()) {
          callAgent.getMediaManager().getMaxVolume();
          callAgent.getMediaManager().getPlayState();
          callAgent.getMediaManager().getInputRoute();
        }
      }
    }
    catch (MediaManagerException mme) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", ("Media Manager Exception!" + mme.toString()));
      }
    }
    catch (SystemException se) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", ("Media Manager Exception: openIngressChannel" +
                                                  se.toString()));
      }
    }

    // Notify the sidecar.
    SidecarControl sidecar = (SidecarControl)SystemManager.getService(SidecarControl.class);
    // Unlike in startService, a missing sidecar service is passed over without a warning.
    if (sidecar != null) {
      sidecar.refresh();
    }

    // Turn off the call timer.
    callAgent.scheduler.stopRing(0);

    // And flush all of the call state that we've been building up.
    callAgent.callTable.clear();

    // Report the preservation state.
    callAgent.preservationControl.
        callPreservationActive(callAgent.preservationActive);

    // Cleared after the call table has been flushed, so streaming-failure notifications are acted
    // on again from here on.
    callAgent.suppressDispatch = false;

    // If not streaming, clean up the directory list.
    if(! callAgent.enabled) {
      // With streaming enabled, the controls stay ready and call enabling is left untouched.
      Service [] dirList = callAgent.featureListeners.getServices(CallAgentControl.class);
      for(int i = 0; i < dirList.length; i++) {
        ((CallAgentControl)dirList[i]).notReady();
      }
      CallManager.getInstance().setCallEnabled(0, false);
    }
    // Clear CallHistory Store
    CallHistoryManager.getInstance().onCallReset();
  }

  @Override
  public void resetRequest(ResetReason aResetCode) {
    if (CallAgentLog.isLoggable(LogLevel.INFO)) {
      CallAgentLog.logger.info(getClass().getName(), "?", ("CallAgent.resetRequest(): resetType=" +
                                                        aResetCode));
    }

    // Each of the three recognized reasons notifies sidecarManager before releasing calls; any
    // other reason is only logged.
    if (aResetCode == ResetReason.HARD_RESET) {
      callAgent.sidecarManager.requestHardReset();
      callAgent.releaseCalls();
    }
    else if (aResetCode == ResetReason.SOFT_RESET) {
      callAgent.sidecarManager.requestSoftReset();
      callAgent.releaseCalls();
    }
    else if (aResetCode == ResetReason.SOCKET_CLOSED) {
      callAgent.sidecarManager.socketClosed();
      callAgent.releaseCalls();
    }

  }

  @Override
  public void addLine(int lineIndex, int lineType, String dialingName,
                 String firstRegisteredName, String lastRegisteredName,
                 boolean voiceMailBlind, boolean voiceMailWarm, boolean messageWaiting, boolean lineRegistered,
                 boolean localLineRegistered, int messageLength) {

    // The CallInfo servlet path is registered for the index even when the line slot is taken,
    // while a CallLine is created only for a free slot.
    device.http.ServletRegistry.getInstance().register("/CGI/Java/CallInfo"+lineIndex, CallInfoServlet.class.getName());

    if (callAgent.callTable.isLineFree(lineIndex)) {
      CallLine line = new CallLine(lineIndex, lineType, dialingName,
                                               firstRegisteredName,
                                               lastRegisteredName,
                                               voiceMailBlind,
                                               voiceMailWarm,
                                               messageWaiting,
                                               lineRegistered,
                                               callAgent.callRouter,
                                               callAgent.getQueueManager(),
                                               callAgent.enabled,
                                               localLineRegistered,
                                               messageLength);

      // The line gets the router, queue manager and streaming flag current at this moment; later
      // changes to callAgent.enabled or callRouter are not passed to it from here.
      callAgent.callTable.setLine(line, lineIndex);

      Service [] dirList = callAgent.featureListeners.getServices(CallAgentControl.class);
      // The new line is bound to each control registered at this moment.
      for(int i = 0; i < dirList.length; i++)
      line.bindControl((CallAgentControl)dirList[i]);
    }
  }

  @Override
  public void setForward(int messagesOwner, CallForwardType forwardType, String forwardee) {
    ForwardProperty forwardProp = ForwardProperty.findOrCreate(messagesOwner);
    // Forward types other than the three listed leave the forward numbers unchanged.
    if (forwardType == CallForwardType.FORWARD_ALL) {
      forwardProp.setForwardNumber(forwardee);
    }
    else if (forwardType == CallForwardType.FORWARD_BUSY) {
      forwardProp.setBusyNumber(forwardee);
    }
    else if (forwardType == CallForwardType.FORWARD_NO_ANS) {
      forwardProp.setNoAnswerNumber(forwardee);
    }
  }

  @Override
  public void setMessageCount(int messagesOwner, int numberOfMessages) {
    MessageProperty message = MessageProperty.findOrCreate(messagesOwner);
    message.setMessageCount(numberOfMessages);
  }

  @Override
  public void setSpeedDial(int directoryIndex, int messagesOwner, String uri, String buttonName) {
    // Index 0 is ignored. An existing property gets the new feature, and each control receives it
    // through addDirectory. A new property is stored with flag true, and each control receives it
    // through setDirectory keyed by messagesOwner.
    if( directoryIndex != 0 ) {
      DirectoryFeature feature = new DirectoryFeature(buttonName, directoryIndex, messagesOwner, uri);
      feature.setListener(callAgent.appHandler);
      String speedDialKey = SpeedDialProperty.keyForIndex(directoryIndex);
      Service [] dirList = callAgent.featureListeners.getServices(CallAgentControl.class);
      if(SystemManager.getPropertyManager().propertyExists(speedDialKey)) {
        ((SpeedDialProperty)SystemManager.getPropertyManager().getProperty(speedDialKey)).setDial(feature);
        for(int i = 0; i < dirList.length; i++)
          ((CallAgentControl)dirList[i]).addDirectory(feature);
      }
      else {
        SpeedDialProperty speedDialProperty = new SpeedDialProperty(messagesOwner, feature);
        SystemManager.getPropertyManager().addProperty(speedDialProperty, speedDialKey, true);
        for(int i = 0; i < dirList.length; i++)
          ((CallAgentControl)dirList[i]).setDirectory(messagesOwner, feature);
      }
    }
  }

  @Override
  public void setDynamicFeature(int buttonIndex, int lineType, String name, int callAttrs, int stateAttrs, AppState featureState, int nameAttrs, int pixelCount, int charCount) {
    // Index 0 skips the storing step, but the custom handler lookup below still runs.
    if(buttonIndex != 0) {
      CallAgentLineItem feature = new CallAgentLineItem(name, buttonIndex, lineType, stateAttrs, callAttrs, featureState.getValue(), nameAttrs, pixelCount, charCount);
      feature.setListener(callAgent.appHandler);
      Service [] dirList = callAgent.featureListeners.getServices(CallAgentControl.class);
      // An existing property is detected by getProperty throwing NoSuchPropertyException. The new
      // property is added with flag false, whereas setSpeedDial and setUri pass true.
      try {
        ((DynamicFeatureProperty)SystemManager.getPropertyManager().getProperty(DynamicFeatureProperty.keyForIndex(buttonIndex))).setFeature(feature);
        // removeFeature (message 11) puts the new item on the key's existing view; addFeature clears it.
        for(int i = 0; i < dirList.length; i++)
          ((CallAgentControl)dirList[i]).removeFeature(feature);
      }
      catch(NoSuchPropertyException e) {
        DynamicFeatureProperty dynamicFeatureProperty = new DynamicFeatureProperty(lineType, feature);
        SystemManager.getPropertyManager().addProperty(dynamicFeatureProperty, DynamicFeatureProperty.keyForIndex(buttonIndex), false);
        for(int i = 0; i < dirList.length; i++)
          ((CallAgentControl)dirList[i]).setFeature(lineType, feature);
      }
    }

    // Let the custom call handler supply a new feature list, if any.
    if(callAgent.customCallHandler != null) {
      // A non-null result from find is applied as the DEFAULT feature list through setFeatureList;
      // null leaves the list as it was.
      ListenerMenuItem [] features =
          callAgent.customCallHandler.find(stateAttrs, name, featureState);
      if(features != null)
        setFeatureList(features);
    }
  }

  @Override
  public void setCallAttributes(int callAttrs, int lineInstance, int callInstance, AppState callState) {
    callAgent.callEventHandler.setCallAttributes(callAttrs, lineInstance, callInstance, callState);
  }

  @Override
  public void setUri(int uriIndex, int uriAttrs, String name, String uri) {
    // Index 0 is ignored. An existing property is updated and sent through addFeature; otherwise a
    // new one is created and sent through setFeature with uriAttrs.
    if( uriIndex != 0 ) {
      CallItem feature = new CallItem(name, uriIndex, uriAttrs, uri);
      feature.setListener(callAgent.appHandler);
      Service [] dirList = callAgent.featureListeners.getServices(CallAgentControl.class);
      try {
        ((UriProperty)SystemManager.getPropertyManager().getProperty(UriProperty.propertyName(uriIndex))).setUri(feature);
        for(int i = 0; i < dirList.length; i++)
          ((CallAgentControl)dirList[i]).addFeature(feature);
      }
      catch(NoSuchPropertyException e) {
        UriProperty uriProperty = new UriProperty(uriAttrs, feature);
        SystemManager.getPropertyManager().addProperty(uriProperty, UriProperty.propertyName(uriIndex), true);
        for(int i = 0; i < dirList.length; i++)
          ((CallAgentControl)dirList[i]).setFeature(uriAttrs, feature);
      }
    }
  }

  @Override
  public void setStreamingEnabled(boolean streamingEnabled) {
    // This flag is read by addLine for new lines and by outOfService to choose its media and
    // cleanup path.
    callAgent.enabled = streamingEnabled;
  }

  @Override
  public void changeLineNotify(int lineInstance, boolean changed) {

    // A missing table or a missing line is logged as an error and the call returns; otherwise the
    // line's held flag takes the value of changed.
    if (callAgent.callTable == null) {
      if (CallAgentLog.isLoggable(LogLevel.ERROR)) {
        CallAgentLog.logger.error(getClass().getName(), "?", "theLines in CallAgent.changeLineNotify  is NULL\n");
      }
      return;
    } else if (callAgent.callTable.getLine(lineInstance) == null) {
      if (CallAgentLog.isLoggable(LogLevel.ERROR)) {
        CallAgentLog.logger.error(getClass().getName(), "?",
          "Get the line for lineInstance: " + lineInstance + " is NULL\n");
      }
      return;
    }
    ((CallLine) callAgent.callTable.getLine(lineInstance)).setHeld(changed);

  }

  @Override
  public void removeLine(int lineInstance) {
    // A PropertyException from the lookup or the removal is logged at debug level, and the
    // controls are left unchanged if the lookup failed.
    try {
      LineProperty lineProperty = (LineProperty)SystemManager.getPropertyManager().getProperty(LineProperty.keyForIndex(lineInstance));
      Service [] dirList = callAgent.featureListeners.getServices(CallAgentControl.class);
      for(int i = 0; i < dirList.length; i++)
        ((CallAgentControl)dirList[i]).removeFeature(lineProperty.getLineInfo());
      LineProperty.removeProperty(lineProperty.getName());
    }
    catch(PropertyException e) {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG)) {
        CallAgentLog.logger.debug(getClass().getName(), "?", (e.getMessage()));
      }
    }
  }

  @Override
  public void setProtocol(String protocol, String badgeId) {
    ((StringProperty)SystemManager.getPropertyManager().getProperty("device.callagent.protocol")).setValue(protocol);
  }

  @Override
  public void setAbbreviatedDial(boolean on) {
    ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.abbreviateddial")).setValue(on);
  }

  @Override
  public void setUnicodeSupported(boolean on) {
    ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.unicodesupported")).setValue(on);
  }

  @Override
  public void setCallFeaturesEnabled(boolean enabled) {
    // Sets the static forceRouting flag on the CallAgent class, so it is shared rather than set on
    // this handler's agent alone.
    CallAgent.forceRouting = enabled;
  }
}
