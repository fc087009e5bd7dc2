/*
 * Lists the two call-control dictionaries used for SIP, one for the client side and one for the
 * server side, each keyed by property name. It also names the module "sip".
 */
package cip.l10n;

/**
 * Property factory for the SIP localization module.
 */
public class SipLocalePropsFactory {

    private SipLocalePropsFactory() {
        // no instances.
    }

    /**
     * A fresh array is built on each call, so changes a caller makes do not reach later results.
     */
    public static final LocalePropertyEntry[] getDictionaries() {
        return new LocalePropertyEntry[] {
                new LocalePropertyEntry(
                        "device.localization.dictionary.callcontrol.client",
                        CallControlLocalePropsFactory.SipClientDictionary.class),
                new LocalePropertyEntry(
                        "device.localization.dictionary.callcontrol.server",
                        CallControlLocalePropsFactory.SipServerDictionary.class) };
    }

    /**
     * @return the SIP localization module name
     */
    public static final String getModuleName() {
        return "sip";
    }
}
