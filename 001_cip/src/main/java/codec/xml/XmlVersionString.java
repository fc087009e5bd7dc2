/*
 * Produces the XML declaration line placed before XML output. The version is fixed at 1.0, and the
 * charset is looked up from device properties on every call to toString or xmlToString.
 */
package codec.xml;

import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.sys.SystemManager;

public final class XmlVersionString extends XmlEncodedObject
{
    private String version = "1.0";

    private String buildXmlDeclaration()
    {
        // This fallback is kept when a property lookup throws PropertyException.
        String charset = "iso-8859-1";

        try
        {
            BooleanProperty uc = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.callagent.unicodesupported");

            // When Unicode support is set, the declaration says utf-8; otherwise it carries the
            // value of the user-locale charset property.
            if (uc.getValue())
            {
                charset = "utf-8";
            }
            else
            {
                StringProperty cs = (StringProperty) StringProperty.getProperty("device.settings.config.localization.userlocale.charset");
                charset = cs.getValue();
            }
        }
        catch (PropertyException pe)
        {
            if (XmlLog.isEnabled(LogLevel.DEBUG))
            {
                XmlLog.logger.log(this.getClass().getName(), "?", pe.toString());
            }
        }

        // Ends in CRLF so that the following text starts on a new line.
        return "<?xml version=\"" + version + "\"" + " encoding=\"" + charset + "\"?>\r\n";
    }

    @Override
    public String toString()
    {
        return this.buildXmlDeclaration();
    }

    /**
    * convert the object into an XML string
    */
    @Override
    public String xmlToString()
    {
        return this.buildXmlDeclaration();
    }

}
