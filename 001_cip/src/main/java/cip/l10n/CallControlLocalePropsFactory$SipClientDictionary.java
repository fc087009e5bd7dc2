package cip.l10n;

/**
 * Dictionary property for sip client locale
 **/
public class CallControlLocalePropsFactory$SipClientDictionary extends DictionaryProperty {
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
		return "/resources/xml/";
	}
}
