/*
 * Supplies the fixed table that binds three localization property names to the classes that
 * implement them. Each call builds a new array, so a caller may keep or change its copy.
 */
package cip.l10n;

/**
 * Property factory for the localization module.
 */
public class LocalePropsFactory {

    private LocalePropsFactory() {
        // no instances.
    }

    public static final LocalePropertyEntry[] getPropertyMappings() {
        return new LocalePropertyEntry[] {
                new LocalePropertyEntry("device.localization.kate",
                        KateProperty.class),
                new LocalePropertyEntry(
                        "device.localization.dictionary.generation",
                        GenerationLocalePropsFactory.G3Dictionary.class),
                new LocalePropertyEntry("device.localization.skin",
                        SkinProperty.class) };
    }

}
