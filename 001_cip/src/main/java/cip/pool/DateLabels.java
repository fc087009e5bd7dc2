package cip.pool;

/**
 Write formatting strings using the spec-ed data, not
 hard-coded English strings.
 */

public interface DateLabels {

  String getDayName (int calendarDay);

  String getAmSuffix ();
  String getPmSuffix ();

  /**
   * Used by relative date formatting to combine a day name or date with the time.
   */
  String joinDateAndTime (String date, String time);

  String formatToday (String time);

  String formatTomorrow (String time);

}
