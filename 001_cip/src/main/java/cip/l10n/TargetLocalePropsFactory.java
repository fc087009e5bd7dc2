package cip.l10n;

/**
 * Holds the dictionary property of the target device.
 **/
public class TargetLocalePropsFactory {

	/**
	 * Not instantiated; only the nested dictionary class is used.
	 */
	private TargetLocalePropsFactory() {
	}

	/**
	 * Dictionary property for the target device's own phrases.
	 **/
	public static class CommunicatorDictionary extends DictionaryProperty {

		protected String getFileName() {
			return "target-dictionary.utf8.xml";
		}

		protected String getDirectory() {
			return "/resources/xml/";
		}
	}
}
