package cip.cfg;

/**
 * Whether this model offers group listen: it does not, like the other optional features of
 * FeatureFlags.
 */
public final class GroupListenSupport
{
    private GroupListenSupport()
    {
    }

    public static boolean isSupported()
    {
        // Constant for this model; no runtime check is made.
        return false;
    }
}
