package cip.cfg;

/**
 * Options of the URIs that the service keys register: they cannot be run from a pushed execute
 * object.
 */
public final class Configuration
{
    private Configuration()
    {
    }

    public static boolean getInstance()
    {
        // A fixed false for this model; nothing is created or looked up.
        return false;
    }
}
