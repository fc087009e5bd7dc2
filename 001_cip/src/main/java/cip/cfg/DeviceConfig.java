package cip.cfg;

/**
 * Display capabilities of this model: mode 0 (one text panel per call), no background images, no
 * display switch-off, no key expansion module display.
 */
public final class DeviceConfig
{
    private DeviceConfig()
    {
    }

    public static int getMode()
    {
        // Fixed values for this model; none depends on runtime configuration.
        return 0;
    }

    public static boolean isBackgroundSupported()
    {
        return false;
    }

    public static boolean supportsDisplayOff()
    {
        return false;
    }

    public static boolean isSidecarEnabled()
    {
        return false;
    }
}
