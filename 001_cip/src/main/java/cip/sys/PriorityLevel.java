package cip.sys;

import cip.pool.UniqueId;

/**
 * Registration state: HIGH started, NORMAL paused, LOW stopped.
 * This class implements a typesafe enum pattern
 */
public final class PriorityLevel extends UniqueId {

	/**
	 * The constructor is private, so these three are the only instances. Compare them by identity.
	 * Their ids are 0 to 2.
	 */
	public static final PriorityLevel HIGH = new PriorityLevel(0, "HIGH");
	public static final PriorityLevel NORMAL = new PriorityLevel(1, "NORMAL");
	public static final PriorityLevel LOW = new PriorityLevel(2, "LOW");

	private final String name;

	private PriorityLevel(int id, String name) {
		super(id);
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
