/*
 * Supplies date and time wording for DateLabels from localized phrases, so day names, am/pm
 * suffixes and today/tomorrow prefixes follow the loaded dictionary.
 */
package cip.l10n;

import cip.pool.DateLabels;

class LocalizedTextProvider implements DateLabels {

    final LocalizationManager manager;

    LocalizedTextProvider(
            LocalizationManager manager) {
        this.manager = manager;

    }

    @Override
    public String getDayName(int i) {
        int phraseId;
        switch (i) {
        case 1:
            phraseId = 321;
            break;
        case 2:
            phraseId = 322;
            break;
        case 3:
            phraseId = 323;
            break;
        case 4:
            phraseId = 324;
            break;
        case 5:
            phraseId = 325;
            break;
        case 6:
            phraseId = 326;
            break;
        case 7:
            phraseId = 327;
            break;
        default:
            return "???";
        }
        return Phrases.getPhrase(phraseId);
    }

    @Override
    public String getAmSuffix() {
        return Phrases.getPhrase(752);
    }

    @Override
    public String getPmSuffix() {
        return Phrases.getPhrase(751);
    }

    /**
     * The first argument goes through phrase 331's pattern, and the suffix is appended afterwards
     * unchanged.
     */
    @Override
    public String joinDateAndTime(String string, String suffix) {
        return Phrases.PHRASE_331.formatString(string) + suffix;
    }

    @Override
    public String formatToday(String string) {
        return Phrases.getPhrase(328) + string;
    }

    @Override
    public String formatTomorrow(String string) {
        return Phrases.getPhrase(329) + string;
    }
}
