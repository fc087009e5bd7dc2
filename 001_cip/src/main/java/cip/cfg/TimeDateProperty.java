/*
 * Holds the device's time zone, date field order, date separator and 12/24-hour choice, and
 * serializes them through readAttributes and writeAttributes. Each setter call and each
 * readAttributes call pushes the values into TimeUtil.configure. setTimeZone maps a display name
 * to a zone id through the static WINDOWS_TO_JAVA_ZONES table, and setTime writes a new clock
 * value. After either, a POSIX TZ string is published to the device.settings.config.timezone
 * property; it is built from the zone's offsets and from its daylight-saving start and end days,
 * found by scanning the year. The three config properties are looked up on first use and cached in
 * fields, and the setters flag changes through setPropertyChanged.
 */
package cip.cfg;

import cip.logger.LogLevel;
import cip.pool.TimeUtil;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.StringProperty;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;

public final class TimeDateProperty extends Property
{
	private String		timeZoneName;	/* Java timezone name separate from extra text */
	private char		dateSeparator;	/* / - . */
	private int[]		dateOrder;		/* calendar fields - MONTH DAY_OF_MONTH YEAR */
	/**
	 * True for 24-hour display; setDateFormat sets it false only when the format string ends in A
	 * or a.
	 */
	private boolean		twentyFourHour;
	/**
	 * Looked up by setTime from device.settings.config.timeshift on first use and kept; receives
	 * the clock difference measured around the time commit.
	 */
	private LongProperty			timeshiftProperty;
	/**
	 * Cached on first use by updateTimezoneProperty; while the lookup returns null, publishing is
	 * skipped and the lookup is retried on the next call.
	 */
	private StringProperty			timezoneProperty;
	/**
	 * Looked up by setTime from device.settings.config.time on first use; receives the new time in
	 * whole seconds.
	 */
	private StringProperty			timeProperty;
	/**
	 * Maps each accepted setTimeZone argument, an exact case-sensitive key, to the zone id stored
	 * in timeZoneName; filled once by the static block and not modified anywhere else in this
	 * class.
	 */
	private static Hashtable		WINDOWS_TO_JAVA_ZONES = new Hashtable();

	/**
	 * Defaults give month, day, year order with '/' and 12-hour time, the same values
	 * setDefaultDateFormat produces; TimeUtil is not configured here, only by readAttributes or a
	 * setter.
	 */
	public TimeDateProperty()
	{
		this.timeZoneName = "Greenwich Standard Time";
		this.dateSeparator = '/';
		this.dateOrder = new int[] { Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.YEAR };
		this.twentyFourHour = false;
	}
	/**
	 * Reads fields in exactly the order writeAttributes writes them: zone name, separator, 24-hour
	 * flag, then a count followed by that many calendar field codes, so a change to one side must
	 * be mirrored in the other. A negative stored count makes the array allocation throw
	 * NegativeArraySizeException.
	 */
	public void readAttributes(DataInput in) throws IOException
	{
		timeZoneName = in.readUTF();
		dateSeparator = in.readChar();
		twentyFourHour = in.readBoolean();
		dateOrder = new int[in.readInt()];
		for (int i = 0; i < dateOrder.length; ++i)
		{
			dateOrder[i] = in.readInt();
		}
		// Pushes the loaded values into TimeUtil so formatting reflects them without waiting for a
		// setter call.
		TimeUtil.configure(getTimeZone(), getDateSeparator(), getDateOrder(), isTwentyFourHour());
	}
	/**
	 * Layout must stay in step with readAttributes; writeUTF throws UTFDataFormatException if the
	 * name's encoded form exceeds 65535 bytes.
	 */
	public void writeAttributes(DataOutput out) throws IOException
	{
		out.writeUTF(timeZoneName);
		out.writeChar(dateSeparator);
		out.writeBoolean(twentyFourHour);
		out.writeInt(dateOrder.length);
		for (int i = 0; i < dateOrder.length; ++i)
		{
			out.writeInt(dateOrder[i]);
		}
	}
	private int[] getDateOrder()
	{
		return dateOrder;
	}
	private char getDateSeparator()
	{
		return dateSeparator;
	}
	private boolean isTwentyFourHour()
	{
		return twentyFourHour;
	}
	/**
	 * Produces TZ=<std name><offset>, followed, only when the zone uses daylight time, by <dst
	 * name><offset>,<start>,<end>, with start and end given as zero-based days of the year.
	 */
	private String buildPosixTzString()
	{
		StringBuffer buf = new StringBuffer();
		TimeZone tz = getTimeZone();
		/* acct for posix reversing sign on utc offset */
		buf.append("TZ=" + tz.getDisplayName(false, TimeZone.SHORT));
		int off = tz.getRawOffset();
		// Java offsets are negative west of UTC and POSIX ones positive, so a raw offset of
		// -18000000 ms writes '+' followed by the formatted 5 hours, and an offset of zero writes
		// '-'.
		buf.append(off < 0 ? '+' : '-');
		buf.append(TimeUtil.formatDuration(Math.abs(off), true));
		if (tz.useDaylightTime())
		{
			buf.append(tz.getDisplayName(true, TimeZone.SHORT));
			// A 1-based day of year from getDstStartDay, or -1 when no standard-to-daylight change
			// is found in the scanned year, which prints as -2 after the shift below.
			int dstStart = getDstStartDay();
			Calendar cal = Calendar.getInstance(tz);
			// Sampling the day after the detected start places the calendar inside the daylight
			// period for the DST_OFFSET reading; year and time of day stay as getInstance set
			// them.
			cal.set(Calendar.DAY_OF_YEAR, dstStart + 1);
			// Example: a raw offset of -18000000 plus a DST_OFFSET of 3600000 gives -14400000,
			// written as '+' and 4 hours.
			off = tz.getRawOffset() + cal.get(Calendar.DST_OFFSET);
			buf.append(off < 0 ? '+' : '-');
			buf.append(TimeUtil.formatDuration(Math.abs(off), true));
			/* acct for posix tz string using values 0 - 365, java uses 1 - 366 */
			buf.append("," + (dstStart - 1));
			/* acct for posix tz string using values 0 - 365, java uses 1 - 366 */
			buf.append("," + (getDstEndDay(dstStart) - 1));
		}
		return buf.toString();
	}
	/**
	 * Takes epoch milliseconds. A value within 10000 ms of the current clock is ignored entirely,
	 * so no property, TimeUtil setting or change flag is touched. Otherwise the time property gets
	 * whole seconds: 123456789 becomes "123456".
	 */
	public void setTime(long time)
	{
		// Read before the commit so the reading taken after it can measure the change.
		long oldTime = System.currentTimeMillis();
		if (Math.abs(oldTime - time) > 10000)
		{
			if (timeProperty == null)
			{
				timeProperty = (StringProperty) getProperty("device.settings.config.time");
			}
			if (timeshiftProperty == null)
			{
				timeshiftProperty = (LongProperty) getProperty("device.settings.config.timeshift");
			}
			timeProperty.setValue(Long.toString(time / 1000));
			timeProperty.commit();
			// Stores the clock reading after the commit minus oldTime; if the commit moved the
			// system clock, this is roughly the size of that jump, otherwise just the elapsed
			// milliseconds.
			timeshiftProperty.setValue(System.currentTimeMillis() - oldTime);
			// TimeUtil and the published TZ string are refreshed after the clock change, though
			// the zone itself is unchanged.
			TimeUtil.configure(getTimeZone(), getDateSeparator(), getDateOrder(), isTwentyFourHour());
			updateTimezoneProperty();
			setPropertyChanged();
		}
	}
	/**
	 * Republishes buildPosixTzString to device.settings.config.timezone, and does nothing when
	 * that property cannot be found.
	 */
	private void updateTimezoneProperty()
	{
		if (timezoneProperty == null)
		{
			timezoneProperty = (StringProperty) getProperty("device.settings.config.timezone");
		}
		if (timezoneProperty != null)
		{
			timezoneProperty.setValue(buildPosixTzString());
			timezoneProperty.commit();
		}
	}
	/**
	 * The id must be an exact key of WINDOWS_TO_JAVA_ZONES. Otherwise an error is logged when
	 * ERROR logging is on, and IllegalArgumentException is thrown with nothing changed. For
	 * example, "Pacific Standard/Daylight Time" stores "America/Los_Angeles" as timeZoneName,
	 * while the original id is passed to TimeUtil.setExtraText.
	 */
	void setTimeZone(String id)
	{
		if (WINDOWS_TO_JAVA_ZONES.containsKey(id) == false)
		{
			if (ConfigLog.isEnabled(LogLevel.ERROR))
			{
				ConfigLog.callLogger.e(getClass().getName(), "?", "Could not find timezone: " + id);
			}
			throw new IllegalArgumentException();
		}
		timeZoneName = (String) WINDOWS_TO_JAVA_ZONES.get(id);
		TimeUtil.setExtraText(id);
		TimeUtil.configure(getTimeZone(), getDateSeparator(), getDateOrder(), isTwentyFourHour());
		updateTimezoneProperty();
		setPropertyChanged();
	}
	/**
	 * Prefers TimeZoneTable's entry for the name and falls back to TimeZone.getTimeZone, which
	 * returns GMT for ids it does not recognize, so the method does not return null.
	 */
	private TimeZone getTimeZone()
	{
		TimeZone zone = TimeZoneTable.getTimeZone(timeZoneName);
		if (zone == null)
		{
			zone = TimeZone.getTimeZone(timeZoneName);
		}
		return zone;
	}
	/**
	 * Expects at least five characters laid out as field, separator, field, separator, field.
	 * "M/D/YA" gives MONTH, DAY_OF_MONTH, YEAR with '/' and 12-hour time, and "D.M.Y" gives
	 * DAY_OF_MONTH, MONTH, YEAR with '.' and 24-hour time. Shorter strings throw
	 * StringIndexOutOfBoundsException.
	 */
	public void setDateFormat(String format)
	{
		dateOrder[0] = toCalendarField(Character.toUpperCase(format.charAt(0)));
		dateOrder[1] = toCalendarField(Character.toUpperCase(format.charAt(2)));
		dateOrder[2] = toCalendarField(Character.toUpperCase(format.charAt(4)));
		// Only the character at index 1 is checked as a separator; index 3 is not read, so "M/D-Y"
		// is accepted with '/'.
		if ("/-.".indexOf(format.charAt(1)) == -1)
		{
			throw new IllegalArgumentException();
		}
		dateSeparator = format.charAt(1);
		// Any last character other than A or a selects 24-hour time, including a plain field
		// letter such as the Y in "M/D/Y".
		twentyFourHour = Character.toUpperCase(format.charAt(format.length() - 1)) != 'A';
		setPropertyChanged();
		TimeUtil.configure(getTimeZone(), getDateSeparator(), getDateOrder(), isTwentyFourHour());
	}
	public void setDefaultDateFormat()
	{
		setDateFormat("M/D/YA");
	}
	public void setDefaultTimeZone()
	{
		setTimeZone("Greenwich Standard Time");
	}
	public int getClassVersion()
	{
		return 1;
	}
	/**
	 * Accepts only upper-case M, D and Y, which is why setDateFormat upper-cases first; any other
	 * character throws IllegalArgumentException.
	 */
	private int toCalendarField(final char field)
	{
		switch (field)
		{
			case 'M' :
				return Calendar.MONTH;
			case 'D' :
				return Calendar.DAY_OF_MONTH;
			case 'Y' :
				return Calendar.YEAR;
			default :
				throw (new IllegalArgumentException());
		}
	}
	/**
	 * Returns 0 for zones without daylight time; otherwise the first 1-based day in daylight time
	 * that follows at least one standard day, or -1 if there is none. Requiring a prior standard
	 * day skips a daylight run that opens the year: with days 1-90 daylight, 91-280 standard and
	 * 281 onward daylight, the result is 281, not 1. Each day is tested at the current time of
	 * day.
	 */
	private int getDstStartDay()
	{
		TimeZone tz = getTimeZone();
		if (getTimeZone().useDaylightTime())
		{
			Calendar cal = Calendar.getInstance(tz);
			// The loop bound comes from TimeUtil, while the calendar's year is the current one set
			// by getInstance.
			final int days = TimeUtil.daysInCurrentYear();
			boolean seenStandard = false;
			for (int i = 1; i <= days; ++i)
			{
				cal.set(Calendar.DAY_OF_YEAR, i);
				if (tz.inDaylightTime(cal.getTime()))
				{
					if (seenStandard)
					{
						return i;
					}
				} else
				{
					seenStandard = true;
				}
			}
			return -1;
		} else
		{
			return 0;
		}
	}
	/**
	 * Scans forward from dstStart for the first standard-time day, then from the start of the
	 * year; the year's last day is never tested, and -1 means no standard-time day was found.
	 */
	private int getDstEndDay(final int dstStart)
	{
		TimeZone tz = getTimeZone();
		if (tz.useDaylightTime())
		{
			Calendar cal = Calendar.getInstance(tz);
			final int days = TimeUtil.daysInCurrentYear();
			for (int i = dstStart; i < days; ++i)
			{
				cal.set(Calendar.DAY_OF_YEAR, i);
				if (tz.inDaylightTime(cal.getTime()) == false)
				{
					return i;
				}
			}
			// Wrap-around case: with dstStart 281 and days 281 onward all in daylight time, this
			// pass returns day 91 in the getDstStartDay example.
			for (int i = 1; i < dstStart; ++i)
			{
				cal.set(Calendar.DAY_OF_YEAR, i);
				if (tz.inDaylightTime(cal.getTime()) == false)
				{
					return i;
				}
			}
			return -1;
		} else
		{
			// Zones without daylight time give 0, distinct from the -1 not-found result.
			return 0;
		}
	}
	/**
	 * Runs once at class load. Several keys share one zone id; for example, both Hawaii spellings
	 * map to Pacific/Honolulu. Each value is resolved later by getTimeZone, through TimeZoneTable
	 * first.
	 */
	static
	{
		/* display names of zones mapped to zone ids */
		WINDOWS_TO_JAVA_ZONES.put("Call Manager Time", "GMT");
		WINDOWS_TO_JAVA_ZONES.put("Dateline Standard Time", "Cisco/Dateline");
		WINDOWS_TO_JAVA_ZONES.put("Samoa Standard Time", "Pacific/Apia");
		WINDOWS_TO_JAVA_ZONES.put("Hawaiian Standard Time", "Pacific/Honolulu");
		WINDOWS_TO_JAVA_ZONES.put("Hawaii Standard Time", "Pacific/Honolulu");
		WINDOWS_TO_JAVA_ZONES.put("Alaskan Standard/Daylight Time", "America/Anchorage");
		WINDOWS_TO_JAVA_ZONES.put("Pacific Standard/Daylight Time", "America/Los_Angeles");
		WINDOWS_TO_JAVA_ZONES.put("Mexico Pacific Standard/Daylight Time", "America/Tijuana");
		WINDOWS_TO_JAVA_ZONES.put("Mexico Mountain Standard/Daylight Time", "America/Mazatlan");
		WINDOWS_TO_JAVA_ZONES.put("US Mountain Standard Time", "America/Phoenix");
		WINDOWS_TO_JAVA_ZONES.put("Mountain Standard/Daylight Time", "America/Denver");
		WINDOWS_TO_JAVA_ZONES.put("Central Standard/Daylight Time", "America/Chicago");
		WINDOWS_TO_JAVA_ZONES.put("Mexico Standard/Daylight Time", "America/Mexico_City");
		WINDOWS_TO_JAVA_ZONES.put("Mexico Standard Time", "America/Regina");
		WINDOWS_TO_JAVA_ZONES.put("Canada Central Standard Time", "America/Regina");
		WINDOWS_TO_JAVA_ZONES.put("Central America Standard Time", "America/Regina");
		WINDOWS_TO_JAVA_ZONES.put("SA Pacific Standard Time", "America/Lima");
		WINDOWS_TO_JAVA_ZONES.put("Eastern Standard/Daylight Time", "America/New_York");
		WINDOWS_TO_JAVA_ZONES.put("US Eastern Standard Time", "Cisco/Indiana (East)");
		WINDOWS_TO_JAVA_ZONES.put("Venezuela Standard Time", "Cisco/Venezuela");
		WINDOWS_TO_JAVA_ZONES.put("Atlantic Standard/Daylight Time", "America/Halifax");
		WINDOWS_TO_JAVA_ZONES.put("SA Western Standard Time", "America/Lapaz");
		WINDOWS_TO_JAVA_ZONES.put("Pacific SA Daylight Time", "America/Santiago");
		WINDOWS_TO_JAVA_ZONES.put("Central Brazillian Daylight Time", "Cisco/Manaus");
		WINDOWS_TO_JAVA_ZONES.put("Newfoundland Standard/Daylight Time", "America/St_Johns");
		WINDOWS_TO_JAVA_ZONES.put("Montevideo Daylight Time", "Cisco/Montevideo");
		WINDOWS_TO_JAVA_ZONES.put("E. South America Standard/Daylight Time", "America/Sao_Paulo");
		WINDOWS_TO_JAVA_ZONES.put("America Standard/Daylight Time", "America/Sao_Paulo");
		WINDOWS_TO_JAVA_ZONES.put("SA Eastern Standard Time", "America/Buenos_Aires");
		WINDOWS_TO_JAVA_ZONES.put("Greenland Daylight Time", "America/Godthab");
		WINDOWS_TO_JAVA_ZONES.put("Mid-Atlantic Standard/Daylight Time", "Cisco/Mid_Atlantic");
		WINDOWS_TO_JAVA_ZONES.put("Azores Standard/Daylight Time", "Atlantic/Azores");
		WINDOWS_TO_JAVA_ZONES.put("Cape Verde Standard Time", "Atlantic/Cape_Verde");
		WINDOWS_TO_JAVA_ZONES.put("GMT Standard/Daylight Time", "Europe/London");
		WINDOWS_TO_JAVA_ZONES.put("British Summer Time", "Europe/London");
		WINDOWS_TO_JAVA_ZONES.put("Greenwich Standard Time", "GMT");
		WINDOWS_TO_JAVA_ZONES.put("Standard Time", "GMT");
		WINDOWS_TO_JAVA_ZONES.put("W. Europe Standard/Daylight Time", "Europe/Amsterdam");
		WINDOWS_TO_JAVA_ZONES.put("W.Central Africa Standard Time", "Africa/Luanda");
		WINDOWS_TO_JAVA_ZONES.put("Namibia Daylight Time", "Africa/Windhoek");
		WINDOWS_TO_JAVA_ZONES.put("GTB Standard/Daylight Time", "Europe/Athens");
		WINDOWS_TO_JAVA_ZONES.put("GFT Standard/Daylight Time", "Europe/Athens");
		WINDOWS_TO_JAVA_ZONES.put("Egypt Standard/Daylight Time", "Africa/Cairo");
		WINDOWS_TO_JAVA_ZONES.put("E. Europe Standard/Daylight Time", "Europe/Minsk");
		WINDOWS_TO_JAVA_ZONES.put("Romance Standard/Daylight Time", "Europe/Brussels");
		WINDOWS_TO_JAVA_ZONES.put("Central Europe Standard/Daylight Time", "Europe/Prague");
		WINDOWS_TO_JAVA_ZONES.put("South Africa Standard Time", "Africa/Harare");
		WINDOWS_TO_JAVA_ZONES.put("Jerusalem Standard/Daylight Time", "Asia/Jerusalem");
		WINDOWS_TO_JAVA_ZONES.put("Israel Standard/Daylight Time", "Asia/Jerusalem");
		WINDOWS_TO_JAVA_ZONES.put("E.Europe Daylight Time", "Europe/Bucharest");
		WINDOWS_TO_JAVA_ZONES.put("FLE Standard Time", "Europe/Helsinki");
		WINDOWS_TO_JAVA_ZONES.put("Jerusalem Standard Time", "Cisco/Jerusalem");
		WINDOWS_TO_JAVA_ZONES.put("Arabic Daylight Time", "Asia/Baghdad");
		WINDOWS_TO_JAVA_ZONES.put("E. Africa Standard Time", "Africa/Nairobi");
		WINDOWS_TO_JAVA_ZONES.put("Saudi Arabia Standard Time", "Asia/Riyadh");
		WINDOWS_TO_JAVA_ZONES.put("Russian Standard/Daylight Time", "Europe/Moscow");
		WINDOWS_TO_JAVA_ZONES.put("Iran Standard/Daylight Time", "Asia/Tehran");
		WINDOWS_TO_JAVA_ZONES.put("Caucasus Standard/Daylight Time", "Asia/Baku");
		WINDOWS_TO_JAVA_ZONES.put("Azerbaijan Daylight Time", "Asia/Baku");
		WINDOWS_TO_JAVA_ZONES.put("Arabian Standard Time", "Asia/Muscat");
		WINDOWS_TO_JAVA_ZONES.put("Afghanistan Standard Time", "Asia/Kabul");
		WINDOWS_TO_JAVA_ZONES.put("West Asia Standard Time", "Asia/Karachi");
		WINDOWS_TO_JAVA_ZONES.put("Ekaterinburg Standard Time", "Asia/Yekaterinburg");
		WINDOWS_TO_JAVA_ZONES.put("India Standard Time", "Asia/Calcutta");
		WINDOWS_TO_JAVA_ZONES.put("Sri Lanka Standard Time", "Asia/Colombo");
		WINDOWS_TO_JAVA_ZONES.put("Nepal Standard Time", "Asia/Katmandu");
		WINDOWS_TO_JAVA_ZONES.put("Central Asia Standard Time", "Asia/Dacca");
		WINDOWS_TO_JAVA_ZONES.put("N. Central Asia Standard/Daylight Time", "Asia/Novosibirsk");
		WINDOWS_TO_JAVA_ZONES.put("Myanmar Standard Time", "Asia/Rangoon");
		WINDOWS_TO_JAVA_ZONES.put("SE Asia Standard Time", "Asia/Jakarta");
		WINDOWS_TO_JAVA_ZONES.put("Bangkok Standard Time", "Asia/Jakarta");
		WINDOWS_TO_JAVA_ZONES.put("North Asia Daylight Time", "Asia/Krasnoyarsk");
		WINDOWS_TO_JAVA_ZONES.put("North Asia East Daylight Time", "Asia/Irkutsk");
		WINDOWS_TO_JAVA_ZONES.put("China Standard/Daylight Time", "Asia/Shanghai");
		WINDOWS_TO_JAVA_ZONES.put("Taipei Standard Time", "Asia/Taipei");
		WINDOWS_TO_JAVA_ZONES.put("Singapore Standard Time", "Asia/Singapore");
		WINDOWS_TO_JAVA_ZONES.put("W. Australia Standard Time", "Cisco/Perth");
		WINDOWS_TO_JAVA_ZONES.put("Tokyo Standard Time", "Asia/Tokyo");
		WINDOWS_TO_JAVA_ZONES.put("Yakutsk Standard Time", "Asia/Yakutsk");
		WINDOWS_TO_JAVA_ZONES.put("Cen. Australia Standard/Daylight Time", "Australia/Adelaide");
		WINDOWS_TO_JAVA_ZONES.put("AUS Central Standard Time", "Australia/Darwin");
		WINDOWS_TO_JAVA_ZONES.put("E. Australia Standard Time", "Australia/Brisbane");
		WINDOWS_TO_JAVA_ZONES.put("Brisbane Time", "Australia/Brisbane");
		WINDOWS_TO_JAVA_ZONES.put("AUS Eastern Standard/Daylight Time", "Australia/Sydney");
		WINDOWS_TO_JAVA_ZONES.put("Sydney Standard/Daylight Time", "Australia/Sydney");
		WINDOWS_TO_JAVA_ZONES.put("West Pacific Standard Time", "Pacific/Guam");
		WINDOWS_TO_JAVA_ZONES.put("Tasmania Standard/Daylight Time", "Australia/Hobart");
		WINDOWS_TO_JAVA_ZONES.put("Vladivostok Standard/Daylight Time", "Asia/Vladivostok");
		WINDOWS_TO_JAVA_ZONES.put("Central Pacific Standard Time", "Pacific/Noumea");
		WINDOWS_TO_JAVA_ZONES.put("Fiji Standard Time", "Pacific/Majuro");
		WINDOWS_TO_JAVA_ZONES.put("New Zealand Standard/Daylight Time", "Pacific/Auckland");
		WINDOWS_TO_JAVA_ZONES.put("Tonga Standard Time", "Pacific/Tongatapu");
	}
}
