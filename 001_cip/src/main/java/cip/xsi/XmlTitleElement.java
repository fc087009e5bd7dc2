/*
 * Wraps a title element whose text content is the title and whose optional IconIndex is an XML
 * attribute rather than a child element. The constructor receives the element's XmlValue and
 * passes it on to the superclass.
 */
package cip.xsi;

import codec.xml.NodePath;
import codec.xml.XmlElement2;
import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;
import codec.xml.XmlValue;

/**********************************************************************************
                         class XmlTitleElement
***********************************************************************************/
public final class XmlTitleElement extends XmlElement2
{
    /**
     * Passed together with 0 to the IconIndex attribute definition.
     */
    private static final int MAX_RESOURCE_ICONS = 27;
    private static final String ICON_INDEX = "IconIndex";

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        return new XmlItem[]
        {
            // read iconIndex value.
            new XmlIntegerAttribute(ICON_INDEX, false, 0, MAX_RESOURCE_ICONS),
        };
    }

    XmlValue Title;
    /**
     * Returns a boxed value, or null when the attribute lookup throws, so callers must test for
     * null before unboxing.
     */
    public final Integer getIconIndex()
    {
        try
        {
            return new Integer(getIntegerAttribute(ICON_INDEX));
        }
        catch (IllegalArgumentException iae)
        {
            return null;
        }
    }

    /**
     * Returns the element's value as a string, or an empty string when reading it throws
     * IllegalArgumentException.
     */
    public final String getTitle()
    {
        try
        {
            String title = null;
            title = getValue().toString();
            if (title == null)
            {
                title = "";
            }
            return title;
        }
        catch (IllegalArgumentException iae)
        {
            return "";
        }
    }

    public XmlTitleElement(final NodePath nodePath, final XmlValue element)
    {
        super(nodePath, element);
        Title = element;
    }
}
