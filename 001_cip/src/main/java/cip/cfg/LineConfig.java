package cip.cfg;

/**
 * How a line shows a call in use elsewhere: mode 0, the line is redrawn as changed.
 */
public final class LineConfig
{
    private LineConfig()
    {
    }

    public static int getMode()
    {
        // Constant for this model; no runtime check is made.
        return 0;
    }
}
