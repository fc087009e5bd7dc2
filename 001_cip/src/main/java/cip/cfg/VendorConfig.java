package cip.cfg;

/**
 * Whether this is a build for a vendor of its own (with the e-hook setting): it is not.
 */
public final class VendorConfig
{
    private VendorConfig()
    {
    }

    public static boolean isVendorBuild()
    {
        // Constant for this model; no runtime check is made.
        return false;
    }
}
