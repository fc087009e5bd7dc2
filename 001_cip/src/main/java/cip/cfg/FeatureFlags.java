package cip.cfg;

public final class FeatureFlags
{
    public static boolean isFeatureEnabled()
    {
        // This always returns false, so the wideband handset UI control is on and the config
        // wideband mode is used.
        return false;
    }

    /** This model has up and down navigation only, and no select key. */
    public static boolean hasExtendedNavigation()
    {
        return false;
    }

    public static boolean hasSelectKey()
    {
        return false;
    }
}
