/*
 * Immutable snapshot of the reset state, priority mode and DHCP state, with yes/no queries over
 * it. The reset queries compare by identity, which holds because ResetState has only its own
 * constants.
 */
package cip.sys;

public final class SystemStatus {
	
	public final ResetState resetState; 
	public final PriorityLevel mode; 
	public final DhcpState info;

    SystemStatus(ResetState resetState, PriorityLevel mode, DhcpState info) {
        this.resetState = resetState;
        this.mode = mode;
        this.info = info;
    }

    public boolean isFactoryResetPending() {
		return resetState == ResetState.FACTORY_RESET_PENDING;
	}
	
	public boolean isFactoryResetRequested() {
		return resetState == ResetState.FACTORY_RESET_REQUEST;
	}
	
	public boolean isSoftResetPending() {
		return resetState == ResetState.SOFT_RESET_PENDING;
	}	
	
	/**
	 * True for any of the five requested states, a DHCP renewal request among them; every pending
	 * state gives false.
	 */
	public boolean isResetRequested() {
		return resetState == ResetState.HARD_RESET_REQUESTED || 
			resetState == ResetState.SOFT_RESET_REQUESTED ||
			resetState == ResetState.RE_DHCP_REQUEST ||
			resetState == ResetState.FACTORY_RESET_REQUEST ||
			resetState == ResetState.LOAD_UPDATE_RESET_REQUEST;
	}
	
	/**
	 * Hard and soft mode come from the priority level: NORMAL counts as hard, LOW as soft, and any
	 * other level as neither.
	 */
	public boolean isHardMode() {
		return mode == PriorityLevel.NORMAL;
	}
	
	public boolean isSoftMode() {
		return mode == PriorityLevel.LOW;
	}
	
	public boolean isDhcpRenewPending() {
		return resetState == ResetState.RE_DHCP_PENDING;
	}

	/**
	 * A reset or a registration pause waits for the calls to end (then resetReady).
	 */
	public boolean isPending() {
		return isResetRequested() || isHardMode();
	}
}
