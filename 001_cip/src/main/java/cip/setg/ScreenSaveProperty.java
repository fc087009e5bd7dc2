/*
 * Holds a display power-save schedule: a daily on-time, how long the display stays on, an idle
 * timeout, the weekdays it applies to and an enabled flag. update parses the HH:MM and day-list
 * strings into millisecond and per-day fields. Badly formed input is replaced by defaults, with an
 * error logged in some cases, and the property is then flagged as changed. writeAttributes and
 * readAttributes stream the parsed fields in one fixed order. The time queries measure the current
 * clock in TimeUtil's zone against the most recent on-time, all built on millisUntilTimeOfDay.
 */
package cip.setg;

import cip.logger.LogLevel;
import cip.pool.TimeUtil;
import cip.pool.Tokenizer;
import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public final class ScreenSaveProperty extends Property {
    private final int classVersion = 4;
    /**
     * Length of the on-period in milliseconds, parsed from displayOnDuration; "10:30" gives
     * 10*3,600,000 + 30*60,000 = 37,800,000.
     */
    private long onDuration;
    private long idleTimeout;
    private String displayOnTime = "07:30";
    private String displayOnDuration = "";
    private String idleTimeoutText = "";
    private boolean enabled = false;
    /**
     * Indexed by Calendar.DAY_OF_WEEK (1 = Sunday through 7 = Saturday); setDays never touches
     * index 0. A true entry lets the display turn on that day.
     */
    private boolean[] daysOff = new boolean[8];

    /**
     * Only the duration and idle timeout are parsed here. The day flags stay all false and enabled
     * stays false until update or readAttributes runs, so isDisplayOnNow returns false for a fresh
     * instance.
     */
    public ScreenSaveProperty() {
        this.setDisplayOnDuration("10:30");
        this.setIdleTimeout("01:00");
    }

    public void update(String displayOnDuration, String displayOnTime, String displayIdleTimeout, String daysOff, boolean enabled) {
        this.setDisplayOnDuration(displayOnDuration);
        this.setDisplayOnTime(displayOnTime);
        this.setDays(daysOff);
        this.setIdleTimeout(displayIdleTimeout);
        this.enabled = enabled;
        this.setPropertyChanged();
    }

    private void setDisplayOnDuration(String displayOnDuration) {
        this.displayOnDuration = displayOnDuration;
        Tokenizer tokenizer = new Tokenizer(displayOnDuration, ":");
        int nTokens = tokenizer.countTokens();
        boolean reasonableTime = false;
        // Requires exactly two ':'-separated tokens and five characters, the HH:MM shape; "9:30"
        // has four characters, so it falls back to the default, and so does a non-numeric token
        // caught below.
        if (nTokens == 2 && displayOnDuration.length() == 5) {
            String[] tokens = new String[nTokens];
            for (int i = 0; i < nTokens; ++i) {
                tokens[i] = (String)tokenizer.nextToken();
            }
            try {
                this.onDuration = (long)(Integer.parseInt(tokens[0]) * 60 * 60 * 1000 + Integer.parseInt(tokens[1]) * 60 * 1000);
                reasonableTime = true;
            }
            catch (NumberFormatException e) {
                reasonableTime = false;
            }
        }
        if (!reasonableTime) {
            if (SettingsLog.isLoggable(LogLevel.ERROR)) {
                SettingsLog.loggerInterface.error(this.getClass().getName(), "?", "Config file field <displayOnDuration> is incorrectly formatted. Defaulting.");
            }
            this.setDisplayOnDuration("10:30");
        }
    }

    private void setDisplayOnTime(String displayOnTime) {
        // Any character other than a digit or ':' replaces the whole value with the default before
        // the shape check. Only characters and shape are checked here; the numbers are parsed
        // later in millisUntilTimeOfDay.
        for (int i = 0; i < displayOnTime.length(); ++i) {
            if ("0123456789:".indexOf(displayOnTime.charAt(i)) != -1) continue;
            displayOnTime = "07:30";
            break;
        }
        if (new Tokenizer(displayOnTime, ":").countTokens() == 2 && displayOnTime.length() == 5) {
            this.displayOnTime = displayOnTime;
        } else {
            if (SettingsLog.isLoggable(LogLevel.ERROR)) {
                SettingsLog.loggerInterface.error(this.getClass().getName(), "?", "Config file field <displayOnTime> is incorrectly formatted. Defaulting.");
            }
            this.displayOnTime = "07:30";
        }
    }

    private void setDays(String days) {
        // Every day starts switched on; the days listed in the string are switched off
        for (int i = 1; i < 8; ++i) {
            this.daysOff[i] = true;
        }
        if (days.length() == 0) {
            return;
        }
        // A character outside 1–7 and ',' (for example "0" or "8") makes the whole list fall back
        // to "1,7", which disables Sunday and Saturday.
        for (int i = 0; i < days.length(); ++i) {
            if ("1234567,".indexOf(days.charAt(i)) != -1) continue;
            days = "1,7";
            break;
        }
        Tokenizer tokenizer = new Tokenizer(days, ",");
        int nTokens = tokenizer.countTokens();
        String[] tokens = new String[nTokens];
        for (int i = 0; i < nTokens; ++i) {
            tokens[i] = (String)tokenizer.nextToken();
            // Each listed day is cleared; "2,4" turns off Monday and Wednesday. A multi-digit
            // token such as "12" passes the character filter and normalizeDay maps it to 7.
            int day = this.normalizeDay(Integer.parseInt(tokens[i]));
            this.daysOff[day] = false;
        }
    }

    private void setIdleTimeout(String displayIdleTimeout) {
        this.idleTimeoutText = displayIdleTimeout;
        // A bad character swaps in "01:00" directly, which then passes the shape check, so nothing
        // is logged in that case; only a wrong HH:MM shape reaches the logged default below.
        for (int i = 0; i < displayIdleTimeout.length(); ++i) {
            if ("0123456789:".indexOf(displayIdleTimeout.charAt(i)) != -1) continue;
            displayIdleTimeout = "01:00";
            break;
        }
        Tokenizer tokenizer = new Tokenizer(displayIdleTimeout, ":");
        int nTokens = tokenizer.countTokens();
        boolean reasonableTime = false;
        if (nTokens == 2 && displayIdleTimeout.length() == 5) {
            String[] tokens = new String[nTokens];
            for (int i = 0; i < nTokens; ++i) {
                tokens[i] = (String)tokenizer.nextToken();
            }
            this.idleTimeout = (long)(Integer.parseInt(tokens[0]) * 60 * 60 * 1000 + Integer.parseInt(tokens[1]) * 60 * 1000);
            reasonableTime = true;
        }
        if (!reasonableTime) {
            if (SettingsLog.isLoggable(LogLevel.ERROR)) {
                SettingsLog.loggerInterface.error(this.getClass().getName(), "?", "Config file field <displayIdleTimeout> is incorrectly formatted. Defaulting.");
            }
            this.setIdleTimeout("01:00");
        }
    }

    @Override
    public void writeAttributes(DataOutput dataOoutput) throws IOException {
        dataOoutput.writeLong(this.idleTimeout);
        dataOoutput.writeLong(this.onDuration);
        dataOoutput.writeUTF(this.displayOnTime);
        dataOoutput.writeInt(this.daysOff.length);
        for (int i = 0; i < this.daysOff.length; ++i) {
            dataOoutput.writeBoolean(this.daysOff[i]);
        }
        dataOoutput.writeBoolean(this.enabled);
    }

    @Override
    public void readAttributes(DataInput toRead) throws IOException {
        this.idleTimeout = toRead.readLong();
        this.onDuration = toRead.readLong();
        this.displayOnTime = toRead.readUTF();
        int nDays = toRead.readInt();
        // The array is sized from the stream. Day lookups index it by DAY_OF_WEEK up to 7, so it
        // needs at least eight entries, which is what writeAttributes produces from the default
        // array.
        this.daysOff = new boolean[nDays];
        for (int i = 0; i < this.daysOff.length; ++i) {
            this.daysOff[i] = toRead.readBoolean();
        }
        this.enabled = toRead.readBoolean();
    }

    @Override
    public int getClassVersion() {
        return 4;
    }

    public long getIdleTimeout() {
        return this.idleTimeout;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    // Milliseconds from now until the next occurrence of the given HH:MM time
    private static long millisUntilTimeOfDay(String time) {
        // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE. Seconds are ignored, so
        // the result is 0 for the whole matching minute, and a string without two tokens also
        // yields 0.
        Calendar today = Calendar.getInstance(TimeUtil.getTimeZone());
        long timeUntil = 0L;
        Tokenizer tokenizer = new Tokenizer(time, ":");
        int nTokens = tokenizer.countTokens();
        if (nTokens == 2) {
            String[] tokens = new String[nTokens];
            for (int i = 0; i < nTokens; ++i) {
                tokens[i] = (String)tokenizer.nextToken();
            }
            int hoursOn = Integer.parseInt(tokens[0]);
            int minutesOn = Integer.parseInt(tokens[1]);
            // The target hour has already passed today, so the hours are counted to it tomorrow.
            // With now 14:45 and "07:30" this adds (24 − 7) h; the minute term below then adds (30
            // − 45) min, giving 16 h 45 min.
            if (hoursOn < today.get(11)) {
                timeUntil += (long)((24 - (today.get(11) - hoursOn)) * 60 * 60 * 1000);
            } else if (hoursOn == today.get(11)) {
                // Same hour but the minute has passed: a full day is added, and the negative
                // minute term below pulls it back. At 07:40 with "07:30" the result is 24 h − 10
                // min.
                if (minutesOn < today.get(12)) {
                    timeUntil += 86400000L;
                }
            } else {
                timeUntil += (long)((hoursOn - today.get(11)) * 60 * 60 * 1000);
            }
            timeUntil += (long)((minutesOn - today.get(12)) * 60 * 1000);
        }
        return timeUntil;
    }

    public long versionOffset() {
        return ScreenSaveProperty.millisUntilClock(this.displayOnTime);
    }

    private static long millisUntilClock(String time) {
        return ScreenSaveProperty.millisUntilTimeOfDay(time);
    }

    public long getRemainingOnTime() {
        return ScreenSaveProperty.computeRemainingOn(this.displayOnTime, this.onDuration);
    }

    private static long computeRemainingOn(String time, long duration) {
        Calendar today = Calendar.getInstance(TimeUtil.getTimeZone());
        Calendar rightNow = Calendar.getInstance(TimeUtil.getTimeZone());
        // Adding untilOn and subtracting 24 h lands on the most recent on-time, at most a day ago;
        // adding the duration gives when that on-period ends. With on-time 07:30 and duration
        // 10:30 at 14:45, the end is 18:00 today, so 3 h 15 min remain. At 20:00 the end has
        // passed, so the result is 24 h − 2 h = 22 h, the time until tomorrow's 18:00.
        Date nightEnds = new Date(today.getTime().getTime() + ScreenSaveProperty.millisUntilTimeOfDay(time) - 86400000L + duration);
        long timeRemaining = 0L;
        today.setTime(nightEnds);
        if (today.after(rightNow)) {
            timeRemaining = today.getTime().getTime() - rightNow.getTime().getTime();
        } else {
            timeRemaining = 86400000L - (rightNow.getTime().getTime() - today.getTime().getTime());
        }
        return timeRemaining;
    }

    public boolean isDisplayOnNow() {
        return ScreenSaveProperty.isWithinOnWindow(this.displayOnTime, this.onDuration, this.daysOff);
    }

    private static boolean isWithinOnWindow(String time, long duration, boolean[] daysOff) {
        Calendar today = Calendar.getInstance(TimeUtil.getTimeZone());
        Calendar rightNow = Calendar.getInstance(TimeUtil.getTimeZone());
        long timeUntilOn = ScreenSaveProperty.millisUntilTimeOfDay(time);
        if (timeUntilOn == 0L && ScreenSaveProperty.isDayEnabled(today.get(7), daysOff)) {
            return true;
        }
        // The window is rebuilt from the most recent on-time, and the day checked is the day the
        // window started. So a window starting Monday at 22:00 and lasting 04:00 is still on at
        // 01:00 Tuesday when only Monday is enabled.
        Date lightsOn = new Date(today.getTime().getTime() + timeUntilOn - 86400000L);
        Date lightsOff = new Date(lightsOn.getTime() + duration);
        today.setTime(lightsOn);
        if (ScreenSaveProperty.isDayEnabled(today.get(7), daysOff) && today.before(rightNow)) {
            today.setTime(lightsOff);
            if (today.after(rightNow)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDayEnabled(int day, boolean[] daysOff) {
        return daysOff[day];
    }

    private int normalizeDay(int day) {
        // Values 1–6 pass through; any other value becomes 7, which keeps the index inside the
        // eight-entry array.
        if (day == 1) {
            return 1;
        }
        if (day == 2) {
            return 2;
        }
        if (day == 3) {
            return 3;
        }
        if (day == 4) {
            return 4;
        }
        if (day == 5) {
            return 5;
        }
        if (day == 6) {
            return 6;
        }
        return 7;
    }
}
