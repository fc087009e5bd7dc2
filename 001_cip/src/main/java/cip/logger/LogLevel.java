/*
 * Defines the trace levels as fixed shared instances, maps text to a level, and compares levels by
 * numeric value. Parsing tests the input against the level names in a fixed order. includes
 * compares values, so a higher level covers every lower one, and OFF at Integer.MAX_VALUE covers
 * all of them.
 */
package cip.logger;

/**
 * Log levels, ordered by value, each with a name and a trace mask.
 */
public class LogLevel {
    private int value;
    private String name;
    private int traceMask;
 
    /**
     * OFF uses Integer.MAX_VALUE, which is above EMERG's 80000, so no real level ranks above it.
     */
    public final static LogLevel OFF    = new LogLevel(Integer.MAX_VALUE, "OFF",    0xf0000000);
    public final static LogLevel EMERG  = new LogLevel(80000, "EMERG",  0xe0000000);
    public final static LogLevel ALERT  = new LogLevel(70000, "ALERT",  0xc0000000);
    public final static LogLevel CRIT   = new LogLevel(60000, "CRIT",   0xa0000000);
    public final static LogLevel ERROR  = new LogLevel(50000, "ERROR",  0x80000000);
    public final static LogLevel WARN   = new LogLevel(40000, "WARN",   0x60000000);
    public final static LogLevel NOTICE = new LogLevel(30000, "NOTICE", 0x40000000);
    public final static LogLevel INFO   = new LogLevel(20000, "INFO",   0x20000000);
    public final static LogLevel DEBUG  = new LogLevel(10000, "DEBUG",  0x00000000);

    /**
     * Other names callers use for the levels above.
     */
    public final static LogLevel FATAL   = CRIT;
    public final static LogLevel MAJOR   = ERROR;
    public final static LogLevel MINOR   = WARN;
    public final static LogLevel WARNING = WARN;
    public final static LogLevel DEFAULT = NOTICE;
    public final static LogLevel TRACE   = DEBUG;

    protected LogLevel(int aValue, String aName, int aTraceMask) {
        value = aValue;
        name = aName;
        traceMask = aTraceMask;
    }

    /**
     * Works like parseOrDefault with NOTICE as the fallback, so null or unrecognised text gives
     * NOTICE.
     */
    public static LogLevel parse(String aString) {
        return parseOrDefault(aString, NOTICE);
    }

    /**
     * Returns the first level, tested from DEBUG to OFF, whose name begins with the input,
     * ignoring case. Null input or no match returns aDefaultLevel. For example, "E" gives ERROR
     * because ERROR is tested before EMERG. "WARNING" is longer than "WARN", so regionMatches
     * fails for every name and the default is returned.
     */
    public static LogLevel parseOrDefault(String aString, LogLevel aDefaultLevel) {
        if (aString == null) {
            return aDefaultLevel;
        }
        String string = aString.toUpperCase();

        if (string.regionMatches(true, 0, "DEBUG", 0, string.length())) {
            return DEBUG;
        }
        if (string.regionMatches(true, 0, "INFO", 0, string.length())) {
            return INFO;
        }
        if (string.regionMatches(true, 0, "NOTICE", 0, string.length())) {
            return NOTICE;
        }
        if (string.regionMatches(true, 0, "WARN", 0, string.length())) {
            return WARN;
        }
        if (string.regionMatches(true, 0, "ERROR", 0, string.length())) {
            return ERROR;
        }
        if (string.regionMatches(true, 0, "CRIT", 0, string.length())) {
            return CRIT;
        }
        if (string.regionMatches(true, 0, "ALERT", 0, string.length())) {
            return ALERT;
        }
        if (string.regionMatches(true, 0, "EMERG", 0, string.length())) {
            return EMERG;
        }
        if (string.regionMatches(true, 0, "OFF", 0, string.length())) {
            return OFF;
        }
        return aDefaultLevel;
    }

    public String toString() {
        return name;
    }

    /**
     * True when this level's value is at least that of aLevel. For example, WARN (40000) includes
     * INFO (20000) but not ERROR (50000).
     */
    public boolean includes(LogLevel aLevel) {
        return value >= aLevel.value;
    }
    
    public boolean isEnabledFor(LogLevel aLevel) {
        return includes(aLevel);
    }

    public final int getValue() {
        return value;
    }
}
