package cip.cfg;

public final class FeatureFlags
{
    public static boolean isFeatureEnabled()
    {
        // This always returns false, so the wideband handset UI control is on and the config
        // wideband mode is used.
        return false;
    }

}
