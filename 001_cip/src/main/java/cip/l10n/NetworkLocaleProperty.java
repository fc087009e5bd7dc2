package cip.l10n;

/**
 * Network locale property: the tones of the country the phone works in, loaded from its locale
 * jar like the user locale.
 */
public class NetworkLocaleProperty extends JarLocaleProperty {

    /**
     * Used as the target locale for every network locale.
     */
    private static final LocaleId defaultLocale
        = new LocaleId( "United_States", "Built-In" );

    public NetworkLocaleProperty() {
        super("device.settings.config.localization.networklocale.name",
              "device.settings.config.localization.networklocale.version");
    }

    @Override
    final LocaleId getTargetLocale() {
        // The target is always the built-in default, whatever the configuration set.
        return defaultLocale;
    }

    @Override
    final LocalePropertyEntry[] getItems() {
        // The items that make up the network locale are the tone properties.
        return TonesPropsFactory.getTonesProperties();
    }

    @Override
    final String getRemoteFileName() {
        // Same path as the user locale: <locale name>/ipc-<module>.jar
        return getLocale().name + "/" + DictionaryPropsFactory.getIpcName() +
            "-" + SipLocalePropsFactory.getModuleName() + ".jar";
    }
}
