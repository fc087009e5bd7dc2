package cip.cfg;

/**
 * Key and line limits of this phone model: 6 line keys numbered from 1, each line slot able to
 * hold a line, speed dial, BLF, service URI or feature key, plus the keys of up to two key
 * expansion modules of 14 keys each.
 */
public final class ConfigLimits
{
    private static final int LINE_KEYS = 6;
    private static final int MODULE_KEYS = 14;

    private ConfigLimits()
    {
    }

    public static int getMaxLines()
    {
        return LINE_KEYS;
    }

    /**
     * SIP line slots, numbered getMaxConferenceParties() to this number (eight, as the SIP profile and
     * the native line property ids are laid out); those after getMaxLines() sit on the add-on module.
     */
    public static int getMaxHeldCalls()
    {
        // Fixed at 8, independent of LINE_KEYS, so slots 7 and 8 lie past the phone's 6 keys.
        return 8;
    }

    /** The first line slot. */
    public static int getMaxConferenceParties()
    {
        return 1;
    }

    /**
     * Slots on the phone itself: slot indexes from this number on are on the key expansion modules
     * (the call overview and the sidecar views count them from here; the desktop draws one row each).
     */
    public static int getMaxSpeedDials()
    {
        return LINE_KEYS;
    }

    /** Line slots on the phone and on two key expansion modules. */
    public static int getTotalSlots()
    {
        // 6 + 2 × 14 = 34 slots.
        return LINE_KEYS + 2 * MODULE_KEYS;
    }

    /** Line keys the native input driver serves. */
    public static int getDefaultLimit()
    {
        return LINE_KEYS;
    }

    /** Key number of a line numbered from 1: keys are numbered the same way. */
    public static int toIndex(int line)
    {
        return line;
    }

    public static int toZeroBased(int line)
    {
        return line - 1;
    }

    /** Whether a slot of the phone (1 to getMaxHeldCalls()) can hold an item of the given kind. */
    public static boolean isValidLine(int position, int kind)
    {
        // The kind is not consulted: every slot from 1 to 8 is valid for any kind.
        return position >= getMaxConferenceParties() && position <= getMaxHeldCalls();
    }

    /** Key expansion modules run in their own (not legacy) mode. */
    public static boolean isLegacyMode()
    {
        return false;
    }
}
