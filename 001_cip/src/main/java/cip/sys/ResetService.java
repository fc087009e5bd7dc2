/*
 * Tracks a requested device reset or DHCP renewal, together with a registration level and a DHCP
 * option, and sends each change to status listeners as a SystemStatus snapshot. Request methods
 * move resetState into a request state, resetReady moves a request on to its pending state, and
 * resetComplete returns pending states to NO_RESET. Other modules reach the service through the
 * proxy that getInterface returns; onPreload creates that proxy and onUnload releases it.
 */
package cip.sys;

import cip.logger.LogLevel;

public final class ResetService extends SystemModule implements ModuleControl,
		ServiceLocator {

	/**
	 * Starts at NO_RESET and returns there only through resetComplete.
	 */
	private ResetState resetState = ResetState.NO_RESET;

	/**
	 * HIGH when registration is active, NORMAL while paused, LOW when stopped.
	 */
	private PriorityLevel registrationState = PriorityLevel.HIGH;

	/**
	 * Set only through requestDhcp, and reset to FAST when a pending reset completes.
	 */
	private DhcpState dhcpOption = DhcpState.FAST;

	private ModuleControl resetHandler;

	private final ListenerRegistry listeners = new ListenerRegistry(StatusListener.class);

	@Override
	public boolean onPreload() {
		// getInterface hands out this proxy, which wraps a ControlMessageSink around this service,
		// rather than the service itself.
		resetHandler = (ModuleControl) getQueueManager().createProxy(new ControlMessageSink(this), ModuleControl.controlFamily);
		SystemManager.registerService(ModuleControl.class, this);
		return super.onPreload();
	}

	@Override
	public boolean onLoad() {
		return super.onLoad();
	}

	@Override
	public void onUnload() {
		getQueueManager().releaseProxy((QueueProxy) resetHandler);
		super.onUnload();
	}

	@Override
	public Service getInterface(final Class serviceClass) {
		ModuleControl retval = null;
		// ModuleControl is the only class served; any other class yields null, as does a call made
		// before onPreload.
		if (serviceClass.equals(ModuleControl.class)) {
			retval = resetHandler;
		}
		return retval;
	}

	@Override
	public void requestLoadUpdateReset() {
		if (SystemLog.isLoggable(LogLevel.INFO)) {
			SystemLog.debugLogger.info(getClass().getName(), "?", " loadUpdateResetRequest in ResetService ");
		}
		// A repeated load-update request, whether requested or pending, is ignored; any other
		// state, including a pending hard reset, is overwritten.
		if (resetState != ResetState.LOAD_UPDATE_RESET_PENDING && resetState != ResetState.LOAD_UPDATE_RESET_REQUEST) {
			resetState = ResetState.LOAD_UPDATE_RESET_REQUEST;
			notifyStatusChanged();
		}
	}

	@Override
	public void requestFactoryReset() {
		// Repeats are ignored, but any other state is overwritten, as with a load-update request.
		if (resetState != ResetState.FACTORY_RESET_PENDING && resetState != ResetState.FACTORY_RESET_REQUEST) {
			resetState = ResetState.FACTORY_RESET_REQUEST;
			notifyStatusChanged();
		}
	}

	@Override
	public void requestHardReset() {
		if (SystemLog.isLoggable(LogLevel.INFO)) {
			SystemLog.debugLogger.info(getClass().getName(), "?", "ResetService hardResetRequest() CurrentState=" + resetState);
		}
		if (resetState != ResetState.HARD_RESET_REQUESTED && resetState != ResetState.HARD_RESET_PENDING) {
			// Registration is paused first, so listeners get two snapshots: the old reset state
			// with NORMAL, then HARD_RESET_REQUESTED.
			pauseRegistration();
			resetState = ResetState.HARD_RESET_REQUESTED;
			notifyStatusChanged();
		}
	}

	@Override
	public void requestSoftReset() {
		if (SystemLog.isLoggable(LogLevel.INFO)) {
			SystemLog.debugLogger.info(getClass().getName(), "?", "ResetService softResetRequest() CurrentState=" + resetState);
		}
		// Unlike a hard reset, a soft reset is accepted only from NO_RESET; a request made during
		// any other reset is dropped.
		if (resetState == ResetState.NO_RESET) {
			pauseRegistration();
			resetState = ResetState.SOFT_RESET_REQUESTED;
			notifyStatusChanged();
		}
	}

	@Override
	public void pauseRegistration() {
		if (SystemLog.isLoggable(LogLevel.INFO)) {
			SystemLog.debugLogger.info(getClass().getName(), "?", "ResetService pauseRegistration() CurrentState=" + resetState);
		}
		// Notifies even when registration was already NORMAL.
		registrationState = PriorityLevel.NORMAL;
		notifyStatusChanged();
	}

	private void resumeRegistration() {
		if (SystemLog.isLoggable(LogLevel.INFO)) {
			SystemLog.debugLogger.info(getClass().getName(), "?", "ResetService resumeRegistration() CurrentState=" + resetState);
		}
		// Only a paused registration is lifted; LOW set by stopRegistration stays until
		// startRegistration.
		if (registrationState == PriorityLevel.NORMAL) {
			registrationState = PriorityLevel.HIGH;
			notifyStatusChanged();
		}
	}

	@Override
	public void stopRegistration() {
		if (SystemLog.isLoggable(LogLevel.INFO)) {
			SystemLog.debugLogger.info(getClass().getName(), "?", "ResetService stopRegistration() CurrentState=" + resetState);
		}
		registrationState = PriorityLevel.LOW;
		notifyStatusChanged();
	}

	@Override
	public void startRegistration() {
		if (SystemLog.isLoggable(LogLevel.INFO)) {
			SystemLog.debugLogger.info(getClass().getName(), "?", "ResetService startRegistration() CurrentState=" + resetState);
		}
		registrationState = PriorityLevel.HIGH;
		notifyStatusChanged();
	}

	private void setDhcpOption(final DhcpState dhcpOption) {
		if (SystemLog.isLoggable(LogLevel.INFO)) {
			SystemLog.debugLogger.info(getClass().getName(), "?", "ResetService setDhcpOption() CurrentState=" + resetState + " DhcpOption=" + dhcpOption);
		}
		// Any other value, including null, falls back to FAST.
		if (DhcpState.COLDBOOT == dhcpOption ||DhcpState.FAST == dhcpOption ||DhcpState.DISABLED == dhcpOption	) {
			this.dhcpOption = dhcpOption;
		}
		else {
			this.dhcpOption = DhcpState.FAST;
		}
	}

	@Override
	public void requestDhcp(final DhcpState dhcpOption) {
		if (SystemLog.isLoggable(LogLevel.INFO)) {
			SystemLog.debugLogger.info(getClass().getName(), "?", "ResetService dhcpRequest() CurrentState=" + resetState + " DhcpOption=" + dhcpOption);
		}
		// Dropped while any reset is under way, and the option is stored only when the request is
		// accepted.
		if (resetState == ResetState.NO_RESET) {
			setDhcpOption(dhcpOption);
			resetState = ResetState.RE_DHCP_REQUEST;
			notifyStatusChanged();
		}
	}

	/**
	 * Moves each requested reset on to its pending state; a DHCP request also sets registration to
	 * LOW through stopRegistration().
	 */
	@Override
	public void resetReady() {
		if (SystemLog.isLoggable(LogLevel.INFO)) {
			SystemLog.debugLogger.info(getClass().getName(), "?", "ResetService resetReady() CurrentState=" + resetState);
		}
		if (resetState == ResetState.SOFT_RESET_REQUESTED) {
			resetState = ResetState.SOFT_RESET_PENDING;
			// The soft reset change is announced only if registration was paused, since
			// resumeRegistration notifies only then.
			resumeRegistration();
		}
		else if (resetState == ResetState.HARD_RESET_REQUESTED) {
			resetState = ResetState.HARD_RESET_PENDING;
			notifyStatusChanged();
		}
		else if (resetState == ResetState.LOAD_UPDATE_RESET_REQUEST) {
			resetState = ResetState.LOAD_UPDATE_RESET_PENDING;
			notifyStatusChanged();
		}
		else if (resetState == ResetState.RE_DHCP_REQUEST) {
			resetState = ResetState.RE_DHCP_PENDING;
			// stopRegistration sends the notification, so this change is announced with
			// registration already LOW.
			stopRegistration();
		}
		else if (registrationState == PriorityLevel.NORMAL) {
			resumeRegistration();
		}
	}

	@Override
	public void resetComplete() {
		if (SystemLog.isLoggable(LogLevel.INFO)) {
			SystemLog.debugLogger.info(getClass().getName(), "?", "ResetService resetComplete() CurrentState=" + resetState);
		}
		// Only pending states are cleared; a request that resetReady has not yet moved on stays as
		// it is. No listener is notified and registrationState is left alone, so after a DHCP
		// renewal it stays LOW until startRegistration.
		if (this.isWaitingForHardReset() || this.isWaitingForSoftReset() ||
				this.isWaitingForDhcp() || this.isResetComplete() ||
				resetState == ResetState.LOAD_UPDATE_RESET_PENDING) {
			resetState = ResetState.NO_RESET;
			dhcpOption = DhcpState.FAST;
		}
	}

	@Override
	public void reload() {
		// Reloading only clears a pending reset; it does not restart registration.
		resetComplete();
	}

	@Override
	public void addStatusListener(final StatusListener listener) {
		listeners.addListener(listener, StatusListener.class);
	}

	@Override
	public void removeStatusListener(final StatusListener listener) {
		listeners.removeListener(listener, StatusListener.class);
	}

	private void notifyStatusChanged() {
		// Each listener gets its own SystemStatus built from the current fields.
		Service[] targets = listeners.getListeners(StatusListener.class);
		for (int i = 0; i < targets.length; i++) {
			((StatusListener) targets[i]).statusChanged(new SystemStatus(
					resetState, registrationState, dhcpOption));
		}
		// a factory reset request moves straight on to pending
		if (resetState == ResetState.FACTORY_RESET_REQUEST) {
			// The recursive call sends the pending state, so one factory request yields a REQUEST
			// snapshot and then a PENDING one, and the state is already FACTORY_RESET_PENDING when
			// requestFactoryReset returns.
			resetState = ResetState.FACTORY_RESET_PENDING;
			notifyStatusChanged();
		}
	}

	private boolean isWaitingForHardReset() {
		return (resetState == ResetState.HARD_RESET_PENDING);
	}

	private boolean isWaitingForSoftReset() {
		return (resetState == ResetState.SOFT_RESET_PENDING);
	}

	private boolean isWaitingForDhcp() {
		return (resetState == ResetState.RE_DHCP_PENDING);
	}

	private boolean isResetComplete() {
		// True only for FACTORY_RESET_PENDING; resetComplete relies on it to clear a pending
		// factory reset.
		return (resetState == ResetState.FACTORY_RESET_PENDING);

	}

}
