package cip.sys;

import cip.pool.UniqueId;

/**
 * DHCP option of a DHCP renew request.
 * This class implements a typesafe enum pattern
 */
public final class DhcpState extends UniqueId {

	/**
	 * The constructor is private, so these three are the only instances. Compare them by identity.
	 * Their ids are 0 to 2.
	 */
	public static final DhcpState COLDBOOT = new DhcpState(0, "COLDBOOT");
	public static final DhcpState FAST = new DhcpState(1, "FAST");
	public static final DhcpState DISABLED = new DhcpState(2, "DISABLED");

	private final String name;

	private DhcpState(int id, String name) {
		super(id);
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
