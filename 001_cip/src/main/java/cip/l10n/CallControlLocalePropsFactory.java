package cip.l10n;

/**
 * Holds the dictionary properties of the SIP call-control locale.
 **/
public class CallControlLocalePropsFactory {

	/**
	 * Not instantiated; only the nested dictionary classes are used.
	 */
	private CallControlLocalePropsFactory() {
	}

	/**
	 * Dictionary property for sip client locale
	 **/
	public static class SipClientDictionary extends DictionaryProperty {
		/**
		 * Returns filename of dictionary
		 * @return The filename
		 */
		protected String getFileName() {
			// Resolved with the directory; the jar entry and the bundled copy are both looked up as
			// "/resources/xml/" plus this name.
			return "sip-c-dictionary.utf8.xml";
		}

		/**
		 * Returns the directory of the dictionary file
		 * @return the directory under the resources directory
		 */
		protected String getDirectory() {
			// Same directory as the server dictionary; the two are told apart only by their file
			// names.
			return "/resources/xml/";
		}
	}

	/**
	 * Dictionary property for sip server locale
	 **/
	public static class SipServerDictionary extends DictionaryProperty {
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
			// Must stay the same directory the client dictionary uses.
			return "/resources/xml/";
		}
	}
}
