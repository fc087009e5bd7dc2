package cip.l10n;

/**
 * Dictionary property for sip server locale
 **/
public class CallControlLocalePropsFactory$SipServerDictionary extends DictionaryProperty {
	/**
	 * Returns filename of dictionary
	 * @return The filename
	 */
	protected String getFileName() {
		// Differs from the client dictionary only in this name, so both can coexist in the same
		// resource directory.
		return "sip-s-dictionary.utf8.xml";
	}

	/**
	 * Returns the directory of the dictionary file
	 * @return the directory under the resources directory
	 */
	protected String getDirectory() {
		return "/resources/xml/";
	}
}
