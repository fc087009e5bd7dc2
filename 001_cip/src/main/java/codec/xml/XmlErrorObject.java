/*
 * Carries an error number, -1 by default, and renders it as the Number attribute of an empty error
 * element.
 */
package codec.xml;

public final class XmlErrorObject extends XmlEncodedObject {
    final public int errorNumber;

    public XmlErrorObject() {
        errorNumber = -1;
    }

    public XmlErrorObject(final int _errNo) {
        errorNumber = _errNo;
    }

    @Override
    public String xmlToString() {
        return "<CiscoIPPhoneError Number=\"" + errorNumber + "\">" + "</CiscoIPPhoneError>";
    }
}
