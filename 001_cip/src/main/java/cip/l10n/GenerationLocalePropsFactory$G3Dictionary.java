/*
 * Names the bundled generation dictionary resource that DictionaryProperty loads into its phrase
 * table.
 */
package cip.l10n;

/**
 * cip.l10n.GenerationLocalePropsFactory$G3Dictionary
 * 
 * 
 **/
public class GenerationLocalePropsFactory$G3Dictionary extends DictionaryProperty {

	protected String getFileName() {
		return "gen-dictionary.utf8.xml";
	}

	protected String getDirectory() {
		return "/resources/xml/";
	}
	
}
