/*
 * Builds the font locale property entries. The sidecar font entry follows the phone font entry
 * only while FeatureFlags reports the feature enabled.
 */
package cip.l10n;

import cip.sidecar.SidecarFontProperty;
import cip.cfg.FeatureFlags;

public class FontPropsFactory {
    private FontPropsFactory() {
    }
    
    public final static LocalePropertyEntry[] getFontProperties() {
        // The flag is read on every call, but UserLocaleProperty.getItems keeps the first result
        // it builds.
        if (FeatureFlags.isFeatureEnabled()) {
        return new LocalePropertyEntry[] {
            new LocalePropertyEntry("device.localization.font", PhoneFontProperty.class),
            new LocalePropertyEntry("device.localization.sidecar.font", SidecarFontProperty.class) };
        } else {
        return new LocalePropertyEntry[] {
                new LocalePropertyEntry("device.localization.font", PhoneFontProperty.class) };
        }
    }
}
