/*
 * Splits a SendDigits text URI on colons and stores its target, feedback flag and option once
 * parseUri accepts it. Until then the feedback is 1 and the option is empty.
 */
package cip.service;

import cip.logger.LogLevel;
import cip.pool.StringUtil;

/**
 * Parses SendDigits text URIs of the format
 * SendDigits:target[:audible feedback[:option]]
 * Where:
 *      target              the digits to send
 *      audible feedback    0 = do not give audible feedback, 1 = give
 *                              audible feedback
 *      option              optional prompt text
 */
public class SendDigitsUri extends ServiceAddress
{
    private String target;
    private int    audibleFeedback;
    private String option;
    /**
     * Set true only when every token passes; a rejected URI returns without setting it.
     */
    private boolean parsed = false;

    public SendDigitsUri(String uriLink)
    {
        super(uriLink);
        audibleFeedback = 1;
        option = "";
    }

    public final boolean parseUri()
    {
        // Reads the address held by the base class.
        String uriLink = this.getAddress();
        String tokens[] = null;
        String token;
        int upperBound;
        tokens = StringUtil.split(uriLink,':');

        // 2 to 4 tokens are valid
        upperBound = tokens.length;

        // Example: "SendDigits:123" gives two tokens and passes; "SendDigits" alone or
        // "SendDigits:1:0:x:y" is rejected here.
        if (upperBound < 2 || upperBound > 4)
        {
            if (Log.isEnabled(LogLevel.WARN))
            {
                Log.logger.warn(getClass().getName(), "?", "SendDigitsUri::parseUri--" + "(Invalid URI--(Too few or too many tokens)"
                                + uriLink + ")\n");
            }
            return parsed;
        }
        for (int i = 0; i < upperBound; i++)
        {
            token = tokens[i];

            switch (i)
            {

            case 0:
                // The directive must match exactly, case included, so "senddigits:123" is
                // rejected.
                if (!token.equals("SendDigits"))
                {
                    if (Log.isEnabled(LogLevel.WARN))
                    {
                        Log.logger.warn(getClass().getName(),"?","SendDigitsUri::parseUri--"
                                        +"(Invalid URI--(Invalid Directive)" + uriLink + ")\n");
                    }
                    return parsed;
                }
                break;

            case 1:
                // target is assigned as soon as token 1 is read, so a URI rejected later still
                // leaves it set.
                target = token;
                break;
            case 2:
                int feedback;
                try
                {
                    feedback = Integer.parseInt(token);
                    // Only 0 and 1 are accepted: "2" is rejected, and "x" throws
                    // NumberFormatException, which is caught and also rejected.
                    if(feedback > 1 || feedback < 0)
                    {
                        if (Log.isEnabled(LogLevel.WARN))
                        {
                            Log.logger.warn(getClass().getName(),"?","SendDigitsUri::parseUri--"
                                            +"(Invalid URI--(Invalid audibleFeedback directive)" + uriLink + ")\n");
                        }
                        return parsed;
                    }
                }
                catch (NumberFormatException e)
                {
                    if (Log.isEnabled(LogLevel.WARN))
                    {
                        Log.logger.error(getClass().getName(),"?","SendDigitsUri::parseUri--"
                                         +"(Invalid URI--(Invalid audibleFeedback)" + uriLink + ")\n");
                    }
                    return parsed;
                }
                // The field changes only after the value is checked, so a rejected value leaves
                // the default of 1 or an earlier value.
                audibleFeedback = feedback;
                break;

            case 3:
                option   = token;
                break;

            default:
                if (Log.isEnabled(LogLevel.WARN))
                {
                    Log.logger.warn(getClass().getName(),"?","SendDigitsUri::parseUri--"
                                    +"(Invalid URI--(Too many tokens)" + uriLink + ")\n");
                }
                return parsed;
            }
        }
        // Example: "SendDigits:5551:0:Hi" ends here with target "5551", feedback 0 and option
        // "Hi".
        parsed = true;
        return parsed;
    }

    /**
     * Null until a parse has reached token 1.
     */
    public final String getTarget()
    {
        return target;
    }

    public final int getAudibleFeedback()
    {
        return audibleFeedback;
    }

    /**
     * Empty unless a fourth token was parsed.
     */
    public final String getOption()
    {
        return option;
    }
}
