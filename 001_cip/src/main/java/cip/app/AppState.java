package cip.app;

import cip.pool.UniqueId;

/**
 * A named state with a unique id.
 */

public class AppState extends UniqueId {

	private String stateName;

	// Constructor should not be called: use createDefault() for state creation
	protected AppState() {
		// Automatic names are "state-" plus the id, e.g. "state-12"; createNamed does not stop a
		// duplicate of this form.
		stateName = "state-" + getId();
	}

	// Constructor should not be called: use createNamed() for state creation
	protected AppState(String name){
		stateName = name;
	}

	/**
	 * Create an AppState with an automatically assigned name.
	 */
	public static AppState createDefault(){
		return new AppState();
	}

	/**
	 * Create an AppState with a user-specified name. Note that automatic names contain
	 * an 'id' code prefixed with 'state-' (e.g., state-12): avoid duplicating the built-in form.
	 */
	public static AppState createNamed(String name){
		return new AppState(name);
	}

	/**
	 * Get the name of the state.
	 */
	public String getStateName(){
		return stateName;
	}

	/** The state's number; callers name it getValue, getCode, intValue, getState and getStateId. */
	public final int getValue() { return getId(); }
	public final int getCode() { return getId(); }
	public final int intValue() { return getId(); }
	public final int getState() { return getId(); }
	public final int getStateId() { return getId(); }

	@Override
	public String toString() {
		return getStateName();
	}
}
