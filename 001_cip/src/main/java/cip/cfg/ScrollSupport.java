package cip.cfg;

/**
 * Whether lists scroll on this model: they do not, like the other optional features of
 * FeatureFlags.
 */
public final class ScrollSupport
{
    private ScrollSupport()
    {
    }

    public static boolean isEnabled()
    {
        // Constant for this model; no runtime check is made.
        return false;
    }
}
