/*
 * Returns a new one-entry array that maps the tones property name to TonesProperty.
 */
package cip.l10n;

public class TonesPropsFactory {
    private TonesPropsFactory() {
    }
    
    public final static LocalePropertyEntry[] getTonesProperties() {
        return (new LocalePropertyEntry[] {
                    new LocalePropertyEntry("device.localization.tones", TonesProperty.class)});
    }
}
