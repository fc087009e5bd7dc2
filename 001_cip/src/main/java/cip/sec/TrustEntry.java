package cip.sec;

/** Class wrapping CTL entry info such as Role and DnsName. */
class	TrustEntry {
	private CtlRole role;
	private String ip;
	private String dnsName;
	private boolean certPresent;
	final CtlInfoObject owner;

	TrustEntry(CtlInfoObject owner, int role, String ip, String dnsName, boolean certPresent) {
		this.owner = owner;
		this.ip = ip;
		this.dnsName = dnsName;
		// The raw role is wrapped so its display name comes from CtlRole.toString().
		this.role = new CtlRole(owner, role);
		this.certPresent = certPresent;
	}

	/** @return role's text name. */
	String getRoleName() {
		return role.toString();
	}

	/** @return role. */
	CtlRole getRole() {
		return role;
	}

	/** @return whether there is a certificate attached to this entry. */
	boolean hasCert() {
		return certPresent;
	}

	/** @return the ip address of this trust entry. */
	String getIp() {
		return ip;
	}

	/** @see java.lang.Object#toString(). */
	public String toString() {

		// Every field is followed by a space, so the result ends with a trailing space.
		StringBuffer out = new StringBuffer();

		out.append( "Role: " + role + " ");
		out.append( "IP: " + ip + " ");
		out.append( "dnsName: " + dnsName + " ");
		out.append( "HasCert: " + certPresent + " ");

		return out.toString();
	}
}
