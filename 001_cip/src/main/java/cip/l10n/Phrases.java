/*
 * Holds the shared Phrase instances, each bound to a resource id, and resolves ids to text for
 * them. lookupPhrase fetches the user locale property by name when it first needs it and caches it
 * in a static field until reset clears it. The property's lookup supplies the text, and "???"
 * takes its place whenever the property is absent or has no entry for the id.
 */
package cip.l10n;

import cip.logger.LogLevel;

public final class Phrases {
    /**
     * Each Phrase starts unparsed and asks getPhrase for its text on its first format call.
     */
    public final static Phrase PHRASE_241 = new Phrase(241 );
    public final static Phrase PHRASE_313 = new Phrase(313 );
    public final static Phrase PHRASE_316 = new Phrase(316 );
    public final static Phrase PHRASE_317 = new Phrase(317 );

    /**
     * PHRASE_318 is also reachable as callingParty and INBOUND_FORMAT; all three names share one
     * object and its parsed parts.
     */
    public final static Phrase PHRASE_318 = new Phrase(318 );
    public final static Phrase PHRASE_320 = new Phrase(320 );
    public final static Phrase PHRASE_330 = new Phrase(330 );   
    public final static Phrase PHRASE_331 = new Phrase(331 );   
    public final static Phrase PHRASE_333 = new Phrase(333 );   
    public final static Phrase PHRASE_342 = new Phrase(342 );   
    public final static Phrase PHRASE_351 = new Phrase(351 );   
    public final static Phrase PHRASE_352 = new Phrase(352 );   
    public final static Phrase PHRASE_378 = new Phrase(378 );   
    public final static Phrase PHRASE_379 = new Phrase(379 );   
    public final static Phrase PHRASE_437 = new Phrase(437 );   
    public final static Phrase PHRASE_438 = new Phrase(438 );   
    public final static Phrase PHRASE_440 = new Phrase(440 );   
    public final static Phrase PHRASE_462 = new Phrase(462 );   
    public final static Phrase PHRASE_488 = new Phrase(488 );   
    public final static Phrase PHRASE_491 = new Phrase(491 );
    public final static Phrase PHRASE_496 = new Phrase(496 );
    public final static Phrase PHRASE_497 = new Phrase(497 );
    public final static Phrase PHRASE_498 = new Phrase(498 );
    public final static Phrase PHRASE_508 = new Phrase(508 );
    public final static Phrase PHRASE_605 = new Phrase(605 );
    public final static Phrase PHRASE_606 = new Phrase(606 );
    public final static Phrase PHRASE_656 = new Phrase(656 );
    public final static Phrase PHRASE_706 = new Phrase(706 );
    public final static Phrase PHRASE_741 = new Phrase(741 );
    public final static Phrase PHRASE_745 = new Phrase(745 );
    public final static Phrase PHRASE_746 = new Phrase(746 );
    public final static Phrase PHRASE_750 = new Phrase(750 );
    public final static Phrase PHRASE_783 = new Phrase(783 );
    public final static Phrase PHRASE_784 = new Phrase(784 );
    public final static Phrase PHRASE_793 = new Phrase(793 );
    public final static Phrase PHRASE_878 = new Phrase(878 );
    public final static Phrase PHRASE_884 = new Phrase(884 );
    public final static Phrase PHRASE_885 = new Phrase(885 );
    public final static Phrase PHRASE_916 = new Phrase(916 );
    public final static Phrase PHRASE_920 = new Phrase(920 );
    public final static Phrase PHRASE_944 = new Phrase(944 );
    public final static Phrase PHRASE_985 = new Phrase(985 );
    public final static Phrase PHRASE_986 = new Phrase(986 );
    public final static Phrase PHRASE_1040 = new Phrase(1040 );
    public final static Phrase HISTORY_STATUS = new Phrase(354 );
    public final static Phrase httpStatus = new Phrase(672 );
    public final static Phrase xsiErrors = new Phrase(674 );
    // Other names of the phrases above, as their screens use them.
    public final static Phrase callCount = PHRASE_352, calledParty = PHRASE_317, callingParty = PHRASE_318,
        lineLabel = PHRASE_878, BUSY_FORMAT = PHRASE_783, OUTBOUND_FORMAT = PHRASE_320, INBOUND_FORMAT = PHRASE_318;

    
    /**
     * Cached property; it stays null until a lookup finds the property.
     */
    private static UserLocaleProperty userLocale = null;
    
    /**
     * Empty body; calling it has no effect.
     */
    static void initialize() {
    }

    /**
     * Drops the cached property, so the next lookupPhrase fetches it again by name.
     */
    static void reset() {
        userLocale = null;
    }

    /**
     * Boxes the id and delegates to lookupPhrase.
     */
    public static String getPhrase(int resourceId) {
        return lookupPhrase(new Integer(resourceId));
    }
    
    public static String lookupPhrase(Integer id) {
        // Fetches the property only when nothing is cached and the property exists. If it is
        // absent, userLocale stays null and every later call checks again.
        if (userLocale == null && UserLocaleProperty.propertyExists("device.settings.config.localization.userlocale")) {
            userLocale = (UserLocaleProperty)UserLocaleProperty.getProperty
                ("device.settings.config.localization.userlocale");
        }
        
        String value;
        if (userLocale == null) {
            // The critical line is logged on each call that finds no property, when CRIT is
            // enabled.
            if (LocalizationLog.isEnabled(LogLevel.CRIT)) {
                LocalizationLog.logger.critical("Phrase Tags", "?", "UserLocaleProperty does not exist.");
            }
            value = "???";
        } else {
            value = userLocale.lookup(id);
            // A null from the property's lookup also becomes "???", so this method never returns
            // null.
            value = (value == null ? "???" : value);
        }

        return value;
    }
}
