package cip.cfg;

/**
 * Options of the URIs that hardware keys register: they cannot be run from a pushed execute object.
 */
public final class Config
{
    private Config()
    {
    }

    public static boolean getUriOptions()
    {
        // Constant false; nothing read at runtime changes it.
        return false;
    }
}
