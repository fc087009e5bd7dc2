package cip.cfg;

/**
 * Whether this model has a PC port (with its forwarding delay, span, VLAN access and video
 * settings): it has.
 */
public final class ConferenceFeatureSupport
{
    private ConferenceFeatureSupport()
    {
    }

    public static boolean isSupported()
    {
        // Constant for this model; no runtime check is made.
        return true;
    }
}
