/*
 * TimeUtil keeps a single global setting of zone, separator, date field order and 24-hour flag.
 * Each test sets what it needs, and restore resets GMT, slash, month-day-year and the 12-hour
 * clock. at() builds exact GMT instants for the formatters.
 */
package cip.pool;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;

/** Time and date texts of the screens: 12/24 hour clock and the configured date order. */
public class TimeUtilTest {

    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    /**
     * The month is a zero-based Calendar constant. clear() zeroes the milliseconds, so the seconds
     * shown are exact.
     */
    private static java.util.Date at(int year, int month, int day, int hour, int min, int sec) {
        Calendar c = new GregorianCalendar(GMT);
        c.clear();
        c.set(year, month, day, hour, min, sec);
        return c.getTime();
    }

    @After
    public void restore() {
        // This runs after each test, so a test that switches to dots or 24 hours leaves no trace
        // for the next.
        TimeUtil.configure(GMT, '/', new int[] {Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.YEAR}, false);
    }

    @Test
    public void twelveAndTwentyFourHourClock() {
        TimeUtil.configure(GMT, '/', new int[] {Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.YEAR}, false);
        // Hour 0 shows as 12 with am, and hour 12 as 12 with pm. Hour 15 becomes 3pm with no
        // leading zero. The true argument adds seconds.
        assertEquals("12:05am", TimeUtil.formatClockTime(at(2024, Calendar.MARCH, 7, 0, 5, 9), false));
        assertEquals("12:05:09pm", TimeUtil.formatClockTime(at(2024, Calendar.MARCH, 7, 12, 5, 9), true));
        assertEquals("3:40pm", TimeUtil.formatClockTime(at(2024, Calendar.MARCH, 7, 15, 40, 0), false));
        TimeUtil.configure(GMT, '/', new int[] {Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.YEAR}, true);
        // The 24-hour clock pads the hour to two digits, so 0:05 shows as 00:05.
        assertEquals("00:05", TimeUtil.formatClockTime(at(2024, Calendar.MARCH, 7, 0, 5, 9), false));
        assertEquals("15:40:00", TimeUtil.formatClockTime(at(2024, Calendar.MARCH, 7, 15, 40, 0), true));
    }

    @Test
    public void dateOrderAndSeparator() {
        java.util.Date d = at(2024, Calendar.MARCH, 7, 15, 40, 0);
        // The month and day get two digits, and the year is cut to two: 2024 shows as 24.
        assertEquals("03/07/24", TimeUtil.formatDate(d));
        TimeUtil.configure(GMT, '.', new int[] {Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR}, true);
        assertEquals("07.03.24", TimeUtil.formatDate(d));
        // The date and time are joined by one space, and false leaves out the seconds.
        assertEquals("07.03.24 15:40", TimeUtil.formatDateThenTime(d, false));
    }

    @Test
    public void relativeDateOfToday() {
        long now = System.currentTimeMillis();
        // A timestamp from today gets the word Today before the time text.
        assertEquals("Today " + TimeUtil.formatTimestamp(now), TimeUtil.formatRelativeDate(now));
    }
}
