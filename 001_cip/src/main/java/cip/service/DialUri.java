package cip.service;

import cip.logger.LogLevel;
import cip.pool.StringUtil;

/**
 * Parses Dial URIs of the format Dial:target[:audible feedback[:option]], as SendDigitsUri does for
 * SendDigits: the number to dial, 0 or 1 for audible feedback (default 1) and an optional
 * application id.
 */
public class DialUri extends ServiceAddress
{
    private String target;
    private int audibleFeedback = 1;
    private String option = "";

    public DialUri(String uri)
    {
        super(uri);
    }

    /** False unless the URI has 2 to 4 parts, starts with "Dial" and any feedback part is 0 or 1. */
    public final boolean parse()
    {
        String[] tokens = StringUtil.split(getAddress(), ':');
        // "Dial:5551234:0:app" gives target "5551234", feedback 0 and option "app"; "Dial:5551234"
        // keeps feedback 1 and option "".
        boolean valid = tokens.length >= 2 && tokens.length <= 4 && tokens[0].equals("Dial");
        if (valid && tokens.length > 2)
        {
            valid = tokens[2].equals("0") || tokens[2].equals("1");
        }
        if (!valid)
        {
            if (Log.isEnabled(LogLevel.WARN))
                Log.logger.warn(getClass().getName(), "?", "DialUri::parse--(Invalid URI " + getAddress() + ")");
            // On false the fields keep their earlier values; target stays null if parse never
            // succeeded.
            return false;
        }
        target = tokens[1];
        if (tokens.length > 2)
            audibleFeedback = tokens[2].charAt(0) - '0';
        if (tokens.length > 3)
            option = tokens[3];
        return true;
    }

    public final String getTarget()
    {
        return target;
    }

    public final int getAudibleFeedback()
    {
        return audibleFeedback;
    }

    public final String getOption()
    {
        return option;
    }
}
