/*
 * Defines the eleven reset states as fixed instances with ids 0 to 10, told apart by the id kept
 * in UniqueId. The requested states mark a reset that has been asked for, and the pending states
 * mark one waiting to run. SystemStatus and ResetStatusHandler compare against these constants.
 */
package cip.sys;

import cip.pool.UniqueId;

/**
 * Reset states.
 * This class implements a typesafe enum pattern
 */
public final class ResetState extends UniqueId {

	public static final ResetState NO_RESET = new ResetState(0);
	public static final ResetState HARD_RESET_REQUESTED = new ResetState(1);
	public static final ResetState SOFT_RESET_REQUESTED = new ResetState(2);
    public static final ResetState LOAD_UPDATE_RESET_REQUEST = new ResetState(3);
	public static final ResetState HARD_RESET_PENDING = new ResetState(4);
	public static final ResetState SOFT_RESET_PENDING = new ResetState(5);
	public static final ResetState RE_DHCP_REQUEST = new ResetState(6);
	public static final ResetState RE_DHCP_PENDING = new ResetState(7);
	public static final ResetState FACTORY_RESET_REQUEST = new ResetState(8);
	public static final ResetState FACTORY_RESET_PENDING = new ResetState(9);
    public static final ResetState LOAD_UPDATE_RESET_PENDING = new ResetState(10);

	/**
	 * Private, so the constants above are the only instances, and comparing with == or by id gives
	 * the same answer.
	 */
	private ResetState(int id) {
		super(id);
	}

	public String toString() {
		// Matches the id against each constant in turn. All eleven have a name, so Unknown State
		// is reached only by an id outside 0 to 10, which this class never creates.
		if(super.getId() == NO_RESET.getId())
			return "NO_RESET";
		else if(super.getId() == HARD_RESET_REQUESTED.getId())
			return "HARD_RESET_REQUESTED";
		else if(super.getId() == SOFT_RESET_REQUESTED.getId())
			return "SOFT_RESET_REQUESTED";
		else if(super.getId() == HARD_RESET_PENDING.getId())
			return "HARD_RESET_PENDING";
		else if(super.getId() == SOFT_RESET_PENDING.getId())
			return "SOFT_RESET_PENDING";
		else if(super.getId() == RE_DHCP_REQUEST.getId())
			return "RE_DHCP_REQUEST";
		else if(super.getId() == RE_DHCP_PENDING.getId())
			return "RE_DHCP_PENDING";
		else if(super.getId() == FACTORY_RESET_REQUEST.getId())
			return "FACTORY_RESET_REQUEST";
		else if(super.getId() == FACTORY_RESET_PENDING.getId())
			return "FACTORY_RESET_PENDING";
        else if(super.getId() == LOAD_UPDATE_RESET_PENDING.getId())
			return "LOAD_UPDATE_RESET_PENDING";
        else if(super.getId() == LOAD_UPDATE_RESET_REQUEST.getId())
			return "LOAD_UPDATE_RESET_REQUEST";
        
		else
			return "Unknown State";
	}
}
