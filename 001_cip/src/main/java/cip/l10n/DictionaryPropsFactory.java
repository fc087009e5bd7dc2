/*
 * Supplies the dictionary locale property entry and the "ipc" name that
 * UserLocaleProperty.getRemoteFileName builds into its jar file name.
 */
package cip.l10n;

public class DictionaryPropsFactory {
    private DictionaryPropsFactory() {
    }
    
    public final static LocalePropertyEntry[] getDictionaryProperties() {
        
        return new LocalePropertyEntry[] {
            new LocalePropertyEntry("device.localization.dictionary.target", TargetLocalePropsFactory.CommunicatorDictionary.class) };
    }

    public final static String getIpcName() {
        return "ipc";
    }
}
