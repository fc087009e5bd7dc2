package cip.pool;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
  <P>
  Static utility for general date and time formatting functions.  Applications
  can use formatTimestamp() to format a tick count, or use
  formatTime() to convert a Date object to a string.  By default the hour
  is shown as 1-12 followed by the am or pm text of the DateLabels formatter;
  configure() can switch to a 24 hour clock.
  The default dateOrder array uses {2,5,1} for the month, day, year.
  Changing this dateOrder array or the
  slash character "/" alters the date formatting functions like formatDate.

  </P><P>
  Three small methods are provided for formatting durations:
  <BR><CODE>formatDuration</CODE> creates an "h:mm:ss" string with seconds retained
  <BR><CODE>formatDurationOf</CODE> creates the same string and can omit the seconds
  <BR><CODE>formatClock</CODE> creates an "hh:mm:ss" string (hours 0-999)
  </P>
  */
public class TimeUtil {

  /**
   * Every format method uses this zone, so output is GMT until configure() supplies another zone.
   */
  private static TimeZone   timeZone = TimeZone.getTimeZone("GMT");

  private static char     separator = '/';
  /**
   * Each entry must be Calendar.MONTH, DAY_OF_MONTH or YEAR; any other field formats as an empty
   * string in formatField.
   */
  private static int[]    dateOrder = {Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.YEAR};
  private static boolean           use24HourClock = false;
  private static String            extraText      = "";
  private static DateLabels        formatter      = new DefaultDateLabels ();

  // Have a default formatter so we don't have to deal with nulls, but always allow
  // setFormatter to override it.
  public static void setFormatter (DateLabels dl) { formatter = dl; }

  /**
   Reconfigure the settings.
   <UL>
   <LI>timeZone - The Java TimeZone used for formatting.
   <LI>separator - Separator for fields in the date formatting methods, like '/' for dates.
   <LI>dateOrder - <br>
       Integer array of Calendar fields in the order they will appear in any
       date formatting, like MM/DD/YY.  Default is {2, 5, 1}
       representing Month/Date/Year.
   <LI>use24HourClock - true to display hours as 0-23, false to display hours
                        as 1-12 followed by the formatter's AM and PM text.
   */
  public static void configure (TimeZone timeZone, char sep, int[] order, boolean clock24)
   {
   TimeUtil.timeZone = timeZone;
   separator      = sep;
   // The array is stored, not copied, so later changes by the caller alter the date order; it
   // needs at least three entries.
   dateOrder      = order;
   use24HourClock = clock24;
   }

  // extra text kept for callers (defaults to "")
  public static void setExtraText (String s) { extraText = s; }

  public static TimeZone getTimeZone  () { return timeZone; }

  public static String getDayName (int dayOfWeek) { return formatter.getDayName (dayOfWeek); }
  // Return 365 or 366 depending on leap year rules.
  public static int daysInCurrentYear ()
   {
   // The year is read in the configured zone, so near midnight on New Year's Eve it can differ
   // from the local year.
   int year = Calendar.getInstance (getTimeZone ()).get (Calendar.YEAR);
   return (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 366 : 365;
   }

  // extra text set by setExtraText
  public static String getExtraText () { return extraText; }

  // Convert the long time base to an internal date, then format it as time
  public static String formatTimestamp (long ticks) { return formatTime (new Date (ticks)); }

  // Format the time of day using the default options, with seconds.
  public static String formatTime (Date date) { return formatClockTime (date, true); }

  /**
   Format one date field: two-digit month, two-digit day of month or
   the last digits of the year.
   */
  private static String formatField (int field, Calendar cal)
   {
   StringBuffer buff = new StringBuffer ();
   switch (field)
    {
    case Calendar.MONTH:        int month = cal.get (Calendar.MONTH)+1;
                                if (month < 10) buff.append ('0');
                                buff.append (month);
                                break;
    case Calendar.DAY_OF_MONTH: int day = cal.get (Calendar.DAY_OF_MONTH);
                                if (day < 10) buff.append ('0');
                                buff.append (day);
                                break;
    // Drops the first two digits, so 2024 gives "24"; a year with fewer than three digits would
    // throw.
    case Calendar.YEAR:         buff.append (Integer.toString (cal.get (Calendar.YEAR)).substring (2));
                                break;
    }

   return buff.toString ();
   }


  public static String formatTimeThenDate (Date date, boolean seconds)
   {
   String timeOnly = formatClockTime (date, seconds);
   String date_sep = "/";
   String r = "";
   Calendar c = Calendar.getInstance ();
   c.setTime (date);
   // The zone is set after setTime, so the fields are computed for the configured zone rather than
   // the default one.
   c.setTimeZone (timeZone);
   String dateStr1 = "" + c.get (Calendar.YEAR);
   int dateStr2 = c.get (Calendar.MONTH) + 1;
   int dateStr3 = c.get (Calendar.DAY_OF_MONTH);
   return timeOnly +
            " " + formatField (dateOrder[0], c) + separator
                + formatField (dateOrder[1], c) + separator
                + formatField (dateOrder[2], c);
   }

  public static String formatDateThenTime (Date date, boolean seconds)
   {
   String r = "";
   Calendar c = Calendar.getInstance ();
   c.setTime (date);
   c.setTimeZone (timeZone);
   return formatField (dateOrder[0], c) + separator
        + formatField (dateOrder[1], c) + separator
        + formatField (dateOrder[2], c) + " " +
          formatClockTime (date, seconds);
   }


  public final static String formatDate (Date date)
   {
   String r = "";
   Calendar c = Calendar.getInstance ();
   c.setTime (date);
   c.setTimeZone (timeZone);
   return formatField (dateOrder[0], c) + separator
        + formatField (dateOrder[1], c) + separator
        + formatField (dateOrder[2], c);
   }

  /**
   Format the time of day of the argument using the default options.
   Without a 24 hour clock the formatter's am or pm text is appended.
   */
  public static String formatClockTime (Date date, boolean addSeconds)
   {
   String r = "";
   Calendar c = Calendar.getInstance ();
   c.setTime (date);
   c.setTimeZone (getTimeZone ());
   // Calendar.HOUR gives 0-11 on the 12 hour clock; the 0 case becomes 12 below.
   int hour = c.get (use24HourClock ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
   int min = c.get (Calendar.MINUTE);
   int sec = c.get (Calendar.SECOND);
   String hourv;
   if (use24HourClock)
    {
    if (hour < 10) hourv = "0" + hour;
    else           hourv = Integer.toString (hour);
    }
   else
    {
    // convert hour==0 to 12
    if (hour == 0) hour = 12;
    hourv = Integer.toString (hour);
    }
   String v;
   if (min < 10) v = hourv + ":0" + min;
   else          v = hourv + ":" + min;
   if (addSeconds)
    {
    if (sec < 10) v = v + ":0" + sec;
    else          v = v + ":" + sec;
    }

   if (use24HourClock == false)
    {
    // The suffix is chosen from HOUR_OF_DAY because HOUR cannot distinguish noon from midnight.
    if (c.get (Calendar.HOUR_OF_DAY) >= 12) v = v + formatter.getPmSuffix ();
    else                                    v = v + formatter.getAmSuffix ();
    }
   return v;
   }

  /**
   Format the date like Yesterday or Today since we are
   within the last week or soon to be.
  */
  public static String formatRelativeDate (long when)
   {
   Calendar now = Calendar.getInstance (timeZone);
   int year1 = now.get (Calendar.YEAR);
   int month1 = now.get (Calendar.MONTH);
   // "now" comes from the configured zone so both dates are compared as calendar days in that
   // zone.
   int day1 = now.get (Calendar.DATE);

   String tod = null;
   Date wDate = new Date (when);
   Calendar wc = Calendar.getInstance ();
   wc.setTime (wDate);
   wc.setTimeZone (timeZone);

   int day2 = wc.get (Calendar.DATE);
   int month2 = wc.get (Calendar.MONTH);
   if (year1 == wc.get (Calendar.YEAR) &&
       month1 == month2 &&
       day1   == day2)
    {
    tod = formatter.formatToday (formatTimestamp (when));
    }
   else
    {
    // check for yesterday
    wDate.setTime (when + 1000 * 60 * 60 * 24);
    wc.setTime (wDate);
    day2 = wc.get (Calendar.DATE);
    month2 = wc.get (Calendar.MONTH);
    if (year1 == wc.get (Calendar.YEAR) &&
        month1 == month2 &&
        day1   == day2)
     {
     // This branch is the day-before match, yet it uses formatTomorrow; the label wording comes
     // from the DateLabels implementation.
     tod = formatter.formatTomorrow (formatTimestamp (when));
     }
    else
     {
     // check for 2 to 6 days before today
     boolean isRecent = false;
     // Tries shifts of 2 to 6 days; i*86400000 stays below the int limit up to i = 24, so the loop
     // is within range.
     for (int i = 2; i < 7; i++)
      {
      wDate.setTime (when + 1000 * 60 * 60 * 24 * i);
      wc.setTime (wDate);
      day2 = wc.get (Calendar.DATE);
      month2 = wc.get (Calendar.MONTH);
      if (year1 == wc.get (Calendar.YEAR) &&
          month1 == month2 &&
          day1   == day2)
       {
       isRecent = true;
        {
        Date before = new Date (when);
        Calendar c = Calendar.getInstance ();
        c.setTime (before);
        c.setTimeZone (timeZone);
        // Within the last week the day name replaces the date, e.g. a weekday name plus the time.
        tod = formatter.joinDateAndTime (getDayName (c.get (Calendar.DAY_OF_WEEK)),
                                         formatTimestamp (when));
        break;
        }
       }
      }
     if (isRecent == false)
      {
      Date before = new Date (when);
      Calendar c = Calendar.getInstance ();
      c.setTime (before);
      c.setTimeZone (timeZone);
      String timeThenDate = formatField (dateOrder[0], c) + separator
                          + formatField (dateOrder[1], c) + separator
                          + formatField (dateOrder[2], c);
      // Anything older, or in the future beyond today, falls back to the numeric date in
      // dateOrder.
      tod = formatter.joinDateAndTime (timeThenDate, formatTimestamp (when));
      }
     }
   }
  return tod;
  }


  /**
   Format the milliseconds of a date as a duration string with seconds,
   see formatDuration (long, boolean).
   */
  public static String formatDuration (Date d)
   { return formatDuration (d.getTime (), false); }

  /**
   Format the milliseconds of a date as a duration string and omit the
   seconds field when desired, e.g. for XX:YY versus XX:YY:ZZ time,
   see formatDuration (long, boolean).
   */
  public static String formatDurationOf (Date d, boolean omitSeconds)
   { return formatDuration (d.getTime (), omitSeconds); }
  /**
   Format a duration in milliseconds to a string.  From 100 to 999
   hours only the hours are shown like 372:, and more than 999 hours
   (about 42 days) gives >999:.
   Below 100 hours omit the seconds field when desired, e.g. for XX:YY
   versus XX:YY:ZZ time.
   Examples:
   <BR><BR><TABLE>
   <TR><TD>21321</TD><TD>21</TD></TR>
   <TR><TD>121321</TD><TD>2:01</TD></TR>
   <TR><TD>5421321</TD><TD>1:30:21</TD></TR>
   <TR><TD>54242421</TD><TD>15:04:02</TD></TR>
   <TR><TD>1342424321</TD><TD>372:</TD></TR>
   <TR><TD>13424242425</TD><TD>>999:</TD></TR>
   </TABLE>
   */
  public static String formatDuration (long delta, boolean omitSeconds)
   {
   long remainder;
   StringBuffer buff = new StringBuffer ();

   long interval = delta / (1000 * 60 * 60);
   // The 1000L forces long math so hours above about 596 do not overflow an int product.
   remainder = delta - interval * (1000L * 60 * 60);

   long minutes = remainder / (1000 * 60);
   remainder -= minutes * (1000 * 60);

   long seconds = remainder / 1000;
   remainder -= seconds * 1000;

   // Negative deltas give negative or zero hours and fall into the minutes/seconds branch.
   if (interval > 0 && interval <= 999)
    {
    // From 100 to 999 hours only the hour count and a colon are shown, e.g. 1342424321 ms gives
    // "372:".
    if      (interval > 99) { buff.append (interval + ":"); }
    else
     {
     // between 1 and 99 hours
     buff.append (interval);
     if (minutes < 10) buff.append (":0" + minutes); else buff.append (":" + minutes);
     if (omitSeconds == false)
      {
      if (seconds < 10) buff.append (":0" + seconds);
      else              buff.append (":" + seconds);
      }
     }
    }
   else
    {
     // no whole hours, or more than 999
    if (interval > 999) { buff.append (">999:"); }
    else if (minutes > 0)
     {
     // Below an hour the minutes are not padded, e.g. 121321 ms gives "2:01", and below a minute
     // only seconds, e.g. "21".
     buff.append(minutes);
     if (seconds < 10) buff.append (":0" + seconds);
     else buff.append (":" + seconds);
     }
    else buff.append(seconds);
    }

   String result = buff.toString ();
   return result;
   }


  /**
   Format a duration in milliseconds to an hh:mm:ss string with
   at least two digits in each field (hours 0-999):
   <PRE>
   00:00:00
   14:04:20
   375:42:44
   >999:59:59
   </PRE>
   Negative values give 00:00:00.
   */
  public static String formatClock (long delta)
   {
   if (delta < 0)
    {
    return "00:00:00";
    }

   StringBuffer interval = new StringBuffer ();
   StringBuffer minutes  = new StringBuffer ();
   StringBuffer seconds  = new StringBuffer ();

   long intervalV = delta / (1000 * 60 * 60);
   // 1000 hours or more is capped to a fixed string instead of printing four hour digits.
   if (intervalV > 999)
    {
    return ">999:59:59";
    }
   long remainder = delta - intervalV * (1000L * 60 * 60);

   long minutesV = remainder / (1000 * 60);
   // Example: 5421321 ms is 1 h, remainder 1821321 ms, giving 30 min and 21 s, so "01:30:21".
   long secondsV = (remainder - minutesV * (1000 * 60)) / 1000;

   if      (intervalV == 0)  interval.append ("00");
   else if (intervalV < 10)  interval.append ("0" + intervalV);
   else                      interval.append (intervalV);

   if      (minutesV == 0)   minutes.append ("00");
   else if (minutesV < 10)   minutes.append ("0" + minutesV);
   else                      minutes.append (minutesV);

   if      (secondsV == 0)   seconds.append ("00");
   else if (secondsV < 10)   seconds.append ("0" + secondsV);
   else                      seconds.append (secondsV);

   String result = interval.toString () + ':'
                 + minutes.toString  () + ':'
                 + seconds.toString  ();
   return result;
   }


  }
