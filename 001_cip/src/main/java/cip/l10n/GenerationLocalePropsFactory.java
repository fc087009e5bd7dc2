package cip.l10n;

/**
 * Holds the dictionary property shared by the phone generation.
 **/
public class GenerationLocalePropsFactory {

	/**
	 * Not instantiated; only the nested dictionary class is used.
	 */
	private GenerationLocalePropsFactory() {
	}

	/**
	 * cip.l10n.GenerationLocalePropsFactory$G3Dictionary
	 * 
	 * 
	 **/
	public static class G3Dictionary extends DictionaryProperty {

		protected String getFileName() {
			// Read from the same resource directory as the SIP dictionaries.
			return "gen-dictionary.utf8.xml";
		}

		protected String getDirectory() {
			return "/resources/xml/";
		}
		
	}
}
