/*
 * Describes one input field of an input form: optional DisplayName and DefaultValue text, plus
 * QueryStringParam and InputFlags text. The InputFlags string carries one input-mode letter and
 * optionally the password modifier. onParseComplete rejects any other combination after parsing,
 * getInputMode maps the mode letter to a KateProperty value, and getPassword reports whether the
 * modifier is present.
 */
package cip.xsi;

import cip.l10n.KateProperty;
import cip.pool.NamedValue;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;
import codec.xml.XmlParseException;

/**********************************************************************************
                         class XmlInputItemElement
***********************************************************************************/
final public class XmlInputItemElement extends XmlElement2
{
    /**
     * Each character is an accepted input-mode letter; exactly one of them must appear in
     * InputFlags.
     */
    private static final String VALID_TYPES = "AULNET";
    /**
     * May appear in InputFlags alongside the mode letter; only the upper-case letter counts.
     */
    private static final char PASSWORD_MODIFIER = 'P';

    private static final String DISPLAY_NAME = "DisplayName";
    private static final String QUERY_STRING_PARAM = "QueryStringParam";
    private static final String INPUT_FLAGS = "InputFlags";
    private static final String DEFAULT_VALUE = "DefaultValue";

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        return new XmlItem[]
        {
            // read DISPLAY_NAME

            new TextElementDef(DISPLAY_NAME, false, 0, 32, ""),

            // read QUERY_STRING_PARAM

            new TextElementDef(QUERY_STRING_PARAM, true, 1, 32),

            // read INPUT_FLAGS
            new TextElementDef(INPUT_FLAGS, true, 1, 2),

            // read DEFAULT_VALUE
            new TextElementDef(DEFAULT_VALUE, false, 0, 32, ""),
        };
    }

    /**
     * Returns an empty string when the lookup throws, as getDefaultValue also does.
     */
    public final String getDisplayName()
    {
        try
        {
            return getStringElement(DISPLAY_NAME);
        }
        catch (IllegalArgumentException iae)
        {
            return "";
        }
    }

    public final String getQueryStringParam()
    { return getStringElement(QUERY_STRING_PARAM); }

    public final String getInputFlags()
    {   return getStringElement(INPUT_FLAGS);
    }

    public final String getDefaultValue()
    {
        try
        {
            return getStringElement(DEFAULT_VALUE);
        }
        catch (IllegalArgumentException iae)
        {
            return "";
        }
    }

    public NamedValue getInputMode()
    {
        NamedValue inputMode = null;
        // The flags are upper-cased before matching, whereas onParseComplete and getPassword
        // compare the flags as written.
        String inputFlags = getStringElement(INPUT_FLAGS).toString().toUpperCase();

        char mode;
        // Scans every character and keeps the last mode letter found; any other character, such as
        // P, leaves the mode unchanged. Example: "PN" yields NUMERIC.
        for (int flagIndex = 0; flagIndex < inputFlags.length(); flagIndex++)
        {
            mode = inputFlags.charAt(flagIndex);
            switch (mode)
            {
            case 'A':
                inputMode = KateProperty.ALPHA;
                break;
            case 'N':
                inputMode = KateProperty.NUMERIC;
                break;
            case 'T':
                inputMode = KateProperty.TELEPHONE;
                break;
            case 'U':
                inputMode = KateProperty.UPPER;
                break;
            case 'L':
                inputMode = KateProperty.LOWER;
                break;
            case 'E':
                inputMode = KateProperty.EQUATION;
                break;
            }
        }

        // When no mode letter is found, the result is UNDEFINED rather than null.
        if (inputMode == null)
        {
            inputMode = KateProperty.UNDEFINED;
        }

        return inputMode;
    }

    /**
     * Case-sensitive scan for the password modifier that stops at the first match; "AP" returns
     * true and "Ap" returns false.
     */
    public final boolean getPassword()
    {
        String inputFlags = getStringElement(INPUT_FLAGS);
        boolean password = false;

        for (int flagIndex = 0; flagIndex < inputFlags.length(); flagIndex++)
        {
            if (inputFlags.charAt(flagIndex) == PASSWORD_MODIFIER)
            {
                password = true;
                break;
            }
        }

        if (password)
        {    return true;}
        else
        { return false;}
    }

    @Override
    protected final void onParseComplete() throws XmlParseException
    {
        String inputFlags = getStringElement(INPUT_FLAGS);
        char modifier;
        boolean valid = true,
                inputModeSet = false;

        // Every character must be either a mode letter from VALID_TYPES or P; a second mode letter
        // or any other character stops the scan as invalid. Examples: "A" and "PN" pass, "AN" and
        // "AX" fail, and "P" fails because no mode letter is set.
        for (int flagIndex = 0; flagIndex < inputFlags.length(); flagIndex++)
        {
            modifier = inputFlags.charAt(flagIndex);
            if (VALID_TYPES.indexOf(modifier) != -1)
            {
                if (inputModeSet)
                {
                    valid = false;
                    break;
                }
                else
                {
                    inputModeSet = true;
                }
            }
            else if (modifier != PASSWORD_MODIFIER)
            {
                valid = false;
                break;
            }
        }

        // exactly one input mode flag is required
        if (valid == false || inputModeSet == false)
        {
            throw new XmlParseException("Invalid Input Field Flag (" + inputFlags + ")");
        }
    }

    public XmlInputItemElement(NodePath nodePath)
    {
        super(nodePath);
    }
}
