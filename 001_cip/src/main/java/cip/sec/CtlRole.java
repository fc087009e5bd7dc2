package cip.sec;

import cip.l10n.Phrases;

/** Encapsulation of role value and name from the CTL. */
public class CtlRole {
	private int value = -1;
	final CtlInfoObject owner;

	CtlRole(CtlInfoObject owner, int role) {
		this.owner = owner;
		value = role;
	}

	/**
	 * Role accessor.
	 * @return role value.
	 */
	int getValue() { return value; }

	/** Gets the role in a string form.
	* @return the role's display name.
	*/
	public String toString() {
		// Any value with no case, such as 5, returns an empty string.
		String role = "";

		switch (value) {
			case 0:
				role = "SAST";
				break;

			case 1:
				// Roles 1 to 4 use localized phrases; roles 0 and -1 are fixed text.
				role = Phrases.getPhrase(777);
				break;

			case 2:
				// Role 2 combines the phrases used for roles 1 and 3.
				role = Phrases.getPhrase(777) + " / " + Phrases.getPhrase(776);
				break;

			case 3:
				role = Phrases.getPhrase(776);
				break;

			case 4:
				role = Phrases.getPhrase(775);
				break;

			case -1:
				role = "INVALID";
				break;

		}
		return role;
	}
}
