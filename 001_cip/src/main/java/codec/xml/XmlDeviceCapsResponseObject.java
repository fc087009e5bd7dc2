/*
 * Builds a device capabilities response as an XML string: a physical section with the model number
 * and a fixed display description, then a services section whose browser part lists accepted
 * content types, language and charset. Model, language, charset and unicode support are read from
 * properties on each call, so the text follows the current settings.
 */
package codec.xml;

import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.StringProperty;

public final class XmlDeviceCapsResponseObject extends XmlEncodedObject {

    private final void appendAcceptCharset(final StringBuffer buff) {
        // The casts expect these property names to hold boolean and string property types; any
        // other type throws ClassCastException.
        boolean unicodeSupport = ((BooleanProperty)Property.getProperty("device.callagent.unicodesupported")).getValue();
        String charset = ((StringProperty)Property.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
        buff.append("<acceptCharset>");
        // With unicode support the configured charset ranks below utf-8, so charset iso-8859-1
        // gives "utf-8,iso-8859-1;q=0.8"; without it only the configured charset is sent.
        if(unicodeSupport) {
            buff.append("utf-8," + charset + ";q=0.8");
        } else
            buff.append(charset);
        buff.append("</acceptCharset>");
    }

    private final void appendModelNumber(final StringBuffer buff) {
        buff.append("<modelNumber>");
        buff.append(((StringProperty)Property.getProperty("device.settings.modelnumber")).getValue());
        buff.append("</modelNumber>");
    }

    private final void appendDisplay(final StringBuffer buff) {
        buff.append("<display width=\"");
        // Width 320, height 234, 24-bit depth and color are constants here, not read from
        // properties.
        buff.append(320);
        buff.append("\" height=\"");
        buff.append(234);
        buff.append("\" bitDepth=\"");
        buff.append(24);
        buff.append("\" isColor=\"");
        buff.append("true");
        buff.append("\"/>");
    }

    public final void getPhysicalTag(final StringBuffer buff) {
        buff.append("<physical>");
        appendModelNumber(buff);
        appendDisplay(buff);
        buff.append("</physical>");

    }

    private final void appendAccept(final StringBuffer buff) {
        buff.append("<accept>x-CiscoIPPhone/*, text/*,image/png,*/*</accept>");
    }

    private final void appendAcceptLanguage(final StringBuffer buff) {
        buff.append("<acceptLanguage>");
        buff.append(((StringProperty)Property.getProperty("device.settings.config.localization.userlocale.languagecode")).getValue());
        buff.append("</acceptLanguage>");
    }

    private final void appendBrowser(final StringBuffer buff) {
        buff.append("<browser>");
        appendAccept(buff);
        appendAcceptLanguage(buff);
        appendAcceptCharset(buff);
        buff.append("</browser>");
    }

    public final void getServicesTag(final StringBuffer buff) {
        buff.append("<services sdkVersion=\"");
        buff.append("6.0.2\">");
        appendBrowser(buff);
        buff.append("</services>");
    }

    @Override
    public final String xmlToString() {
        final StringBuffer buff = new StringBuffer();
        // Physical comes before services inside the root element, and each helper appends to the
        // same buffer.
        buff.append("<getDeviceCapsResponse>");
        getPhysicalTag(buff);
        getServicesTag(buff);
        buff.append("</getDeviceCapsResponse>");
        return buff.toString();
    }

}
