package cip.cfg;

/**
 * Line type codes that the line information page reports for a key (2 speed dial, 9 the first
 * line, 23 another line, 20 a service URI); each getter returns the number it is named after.
 */
public final class CallStateCodes
{
    private CallStateCodes()
    {
    }

    /**
     * Each getter returns a fixed number; callers compare the reported line type codes against
     * them.
     */
    public static int getCodeTwo()
    {
        return 2;
    }

    public static int getCodeNine()
    {
        return 9;
    }

    public static int getCodeEleven()
    {
        return 11;
    }

    public static int getCodeTwenty()
    {
        return 20;
    }

    public static int getCodeTwentyThree()
    {
        return 23;
    }
}
