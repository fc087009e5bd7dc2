/*
 * Tracks one reset or DHCP request at a time in state4, next to a registration state and a DHCP
 * option, and sends every status listener a StatusEvent carrying all three after each change.
 * Requests move state4 out of IDLE, resetReady2 moves a requested state to its ready state, and
 * resetComplete2 returns a ready state to IDLE. Callers reach it through a queue-manager proxy
 * from getInterface, while the module itself is registered with SystemManager.
 */
package cip.sys;

import cip.logger.LogLevel;

/**
 * Handles reset, registration and DHCP requests and notifies status listeners of every state change.
 */
public final class ResetService extends Module implements CtlEventSource, InterfaceProvider {

  /**
   * Holds the single active request; most request methods ignore a repeat of the request already
   * held, so duplicates send no event.
   */
  private ResetState state4 = ResetState.IDLE;
  private RegistrationState registrationState = RegistrationState.STARTED;
  private DhcpMode dhcpOption = DhcpMode.DEFAULT;

  private CtlEventSource resetControl;
  private final ListenerManager statusListeners = new ListenerManager(StatusListener.class);

  public boolean onPreload() {
    resetControl = (CtlEventSource) getQueueManager().createProxy(new ResetControlTarget(this), CtlEventSource.DESCRIPTOR);
    SystemManager.registerService(CtlEventSource.class, this);
    return super.onPreload();
  }

  public boolean onLoad() {
    return super.onLoad();
  }

  public void onUnload() {
    // The proxy is released before super.onUnload, whose default finishUnload unloads the queue
    // manager that created it.
    getQueueManager().releaseProxy((ResultCall) resetControl);
    super.onUnload();
  }

  /**
   * Only CtlEventSource yields a result, the proxy; any other type, ModuleInterface included,
   * gives null.
   */
  @Override
  public ServiceInterface getInterface(Class type) {
    CtlEventSource ctl = null;
    if( type.equals(CtlEventSource.class))
      ctl = resetControl;
    return(ctl);
  }

  /**
   * Requests a load update reset.
   */
  @Override
  public void requestSoftReset() {

    if (Log.isEnabled(LogLevel.DEBUG)) {
      Log.logger.debug(getClass().getName(),
          "?", " loadUpdateResetRequest in ResetService ");
    }

    // Ignored only while a load-update reset is already requested or ready; from any other state,
    // an active hard or soft request included, state4 is replaced.
    if (state4 != ResetState.LOAD_UPDATE_RESET_READY && state4 != ResetState.LOAD_UPDATE_RESET_REQUESTED) {
      state4 = ResetState.LOAD_UPDATE_RESET_REQUESTED;
      notifyStatusChanged();
    }
  }

  /**
   * Requests an update reset.
   */
  @Override
  public void requestUpdateReset() {
    // notifyStatusChanged advances UPDATE_RESET_REQUESTED to UPDATE_RESET_IN_PROGRESS, so
    // listeners see two events.
    if (state4 != ResetState.UPDATE_RESET_IN_PROGRESS && state4 != ResetState.UPDATE_RESET_REQUESTED) {
      state4 = ResetState.UPDATE_RESET_REQUESTED;
      notifyStatusChanged();
    }
  }

  /*
  * Pauses registration and requests a hard reset.
  */
  @Override
  public void requestHardReset() {
    if (Log.isEnabled(LogLevel.DEBUG)) {
      Log.logger.debug(this.getClass().getName(), "?",
          "ResetService hardResetRequest() CurrentState=" + state4);
    }
    // Listeners get two events: pauseRegistration2 sends the old reset state with PAUSED, then
    // HARD_RESET_REQUESTED with PAUSED follows.
    if (state4 != ResetState.HARD_RESET_REQUESTED && state4 != ResetState.HARD_RESET_READY) {
      this.pauseRegistration2();
      state4 = ResetState.HARD_RESET_REQUESTED;
      notifyStatusChanged();
    }
  }

  /*
   * Pauses registration and requests a soft reset when no other request is active.
   */
  @Override
  public void requestSoftReset2() {
    if (Log.isEnabled(LogLevel.DEBUG)) {
      Log.logger.debug(this.getClass().getName(), "?",
          "ResetService softResetRequest() CurrentState=" + state4);
    }
    // Unlike the hard reset, a soft reset is accepted only from IDLE, so it never replaces another
    // request.
    if (state4 == ResetState.IDLE) {
      this.pauseRegistration2();
      state4 = ResetState.SOFT_RESET_REQUESTED;
      notifyStatusChanged();
    }
  }

  @Override
  public void pauseRegistration2() {
    if (Log.isEnabled(LogLevel.DEBUG)) {
      Log.logger.debug(this.getClass().getName(), "?",
          "ResetService pauseRegistration() CurrentState=" + state4);
    }
    // Notifies even if registration was already paused.
    registrationState = RegistrationState.PAUSED;
    notifyStatusChanged();
  }

  private void resumeRegistration() {
    if (Log.isEnabled(LogLevel.DEBUG)) {
      Log.logger.debug(this.getClass().getName(), "?",
          "ResetService resumeRegistration() CurrentState=" + state4);
    }
    // A STOPPED registration stays stopped, and nothing is sent when nothing changes.
    if (registrationState == RegistrationState.PAUSED) {
      registrationState = RegistrationState.STARTED;
      notifyStatusChanged();
    }
  }

  @Override
  public void stopRegistration2() {
    if (Log.isEnabled(LogLevel.DEBUG)) {
      Log.logger.debug(this.getClass().getName(), "?",
          "ResetService stopRegistration() CurrentState=" + state4);
    }
    registrationState = RegistrationState.STOPPED;
    notifyStatusChanged();
  }

  @Override
  public void startRegistration2() {
    if (Log.isEnabled(LogLevel.DEBUG)) {
      Log.logger.debug(this.getClass().getName(), "?",
          "ResetService startRegistration() CurrentState=" + state4);
    }
    registrationState = RegistrationState.STARTED;
    notifyStatusChanged();
  }


  private void setDhcpOption(DhcpMode dhcpOption) {
    if (Log.isEnabled(LogLevel.DEBUG)) {
      Log.logger.debug(this.getClass().getName(), "?",
          "ResetService setDhcpOption() CurrentState=" + state4 + " DhcpOption=" + dhcpOption);

    }
    // Unknown options fall back to the default
    if ((DhcpMode.FIRST != dhcpOption) && (DhcpMode.DEFAULT != dhcpOption) && (DhcpMode.LAST != dhcpOption)) {
      // A null option also lands here, since it matches none of the three constants.
      this.dhcpOption = DhcpMode.DEFAULT;
    } else {
      this.dhcpOption = dhcpOption;
    }
  }

  /**
   * Requests a DHCP change when no other request is active.
   *
   * @param option  the DHCP option to apply
   */
  @Override
  public void dhcpRequest2(final DhcpMode option) {
    if (Log.isEnabled(LogLevel.DEBUG)) {
      Log.logger.debug(this.getClass().getName(), "?",
          "ResetService dhcpRequest() CurrentState=" + state4 + " DhcpOption=" + option);

    }
    if (state4 == ResetState.IDLE) {
      setDhcpOption(option);
      state4 = ResetState.DHCP_REQUESTED;
      notifyStatusChanged();
    }
  }

  @Override
  public void resetReady2() {
    if (Log.isEnabled(LogLevel.DEBUG)) {
      Log.logger.debug(this.getClass().getName(), "?",
          "ResetService resetReady() CurrentState=" + state4);
    }
    // For soft resets the event comes only through resumeRegistration, so none is sent if
    // registration is no longer paused; DHCP notifies through stopRegistration2, hard and
    // load-update directly.
    if (state4 == ResetState.SOFT_RESET_REQUESTED) {
      state4 = ResetState.SOFT_RESET_READY;
      resumeRegistration();
    } else if (state4 == ResetState.HARD_RESET_REQUESTED) {
      state4 = ResetState.HARD_RESET_READY;
      notifyStatusChanged();
    }
    else if (state4 == ResetState.LOAD_UPDATE_RESET_REQUESTED) {
      state4 = ResetState.LOAD_UPDATE_RESET_READY;
      notifyStatusChanged();

    } else if (state4 == ResetState.DHCP_REQUESTED) {
      state4 = ResetState.DHCP_READY;
      // Registration stays STOPPED after resetComplete2 until startRegistration2 is called.
      stopRegistration2();
    }
    else if (registrationState == RegistrationState.PAUSED) {
      resumeRegistration();
    }

  }

  @Override
  public void resetComplete2() {
    if (Log.isEnabled(LogLevel.DEBUG)) {
      Log.logger.debug(this.getClass().getName(), "?",
          "ResetService resetComplete() CurrentState=" + state4);
    }

    // Only these five states return to IDLE; a request still in a REQUESTED state is left alone.
    // registrationState is kept and no status event is sent.
    if (isReadyForReset() || isRegistering() || isResetPending() || isUpdated()
        || state4 == ResetState.LOAD_UPDATE_RESET_READY) {
      state4 = ResetState.IDLE;
      dhcpOption = DhcpMode.DEFAULT;
    }

  }

  @Override
  public void onResetComplete() {
    resetComplete2();
  }

  /**
   * add  StatusListener
   */
  @Override
  public void addStatusListener(StatusListener listener) {
    statusListeners.add(listener, StatusListener.class);
  }

  /**
   * remove StatusListener
   */
  @Override
  public void removeStatusListener(StatusListener listener) {
    statusListeners.remove(listener, StatusListener.class);
  }

  private void notifyStatusChanged() {
    ServiceInterface listeners[] = statusListeners.getListeners(StatusListener.class);
    final int elements = listeners.length;
    for (int i = 0; i < elements; i++) {
      ((StatusListener) listeners[i]).statusChanged(new StatusEvent(this.state4, this.registrationState, this.dhcpOption));
    }
    // An update reset request moves on to the in-progress state once announced
    if (state4 == ResetState.UPDATE_RESET_REQUESTED) {
      // The nested call sends the second event and does not recurse again, since state4 has just
      // changed.
      state4 = ResetState.UPDATE_RESET_IN_PROGRESS;
      notifyStatusChanged();
    }

  }

  private boolean isReadyForReset() {
    return state4 == ResetState.HARD_RESET_READY;
  }

  private boolean isRegistering() {
    return state4 == ResetState.SOFT_RESET_READY;
  }

  private boolean isResetPending() {
    return state4 == ResetState.DHCP_READY;
  }

  private boolean isUpdated() {
    return state4 == ResetState.UPDATE_RESET_IN_PROGRESS;
  }
}
