package cip.pool;

/**
 * English labels used by TimeUtil until a localized DateLabels is set with TimeUtil.setFormatter.
 */
final class DefaultDateLabels implements DateLabels {

    private static final String[] DAY_NAMES = {
        "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"
    };

    /** Takes a Calendar.DAY_OF_WEEK value, 1 (Sunday) to 7. */
    public String getDayName(int calendarDay) {
        // Anything outside 1..7 yields "???" rather than an ArrayIndexOutOfBoundsException.
        if (calendarDay < 1 || calendarDay > 7) {
            return "???";
        }
        // calendarDay - 1 maps Sunday (1) to index 0 and Saturday (7) to 6.
        return DAY_NAMES[calendarDay - 1];
    }

    public String getAmSuffix() {
        return "am";
    }

    public String getPmSuffix() {
        return "pm";
    }

    public String joinDateAndTime(String date, String time) {
        return date + " " + time;
    }

    public String formatToday(String time) {
        return "Today " + time;
    }

    /** TimeUtil.formatRelativeDate calls this for the day before today. */
    public String formatTomorrow(String time) {
        return "Yesterday " + time;
    }
}
