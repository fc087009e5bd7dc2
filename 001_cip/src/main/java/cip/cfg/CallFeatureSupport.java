package cip.cfg;

/**
 * Whether lists scroll smoothly on this model: they do not.
 */
public final class CallFeatureSupport
{
    private CallFeatureSupport()
    {
    }

    public static boolean isSupported()
    {
        // Constant for this model; no runtime check is made.
        return false;
    }
}
