/*
 * Base document node that adds name-only equality and byte-to-string conversion, using an encoding
 * set through setEncoding.
 */
package codec.xml;

import java.io.UnsupportedEncodingException;

public class XmlDocument extends XmlElement2 {
    public XmlDocument(final NodePath _attrs) {
        super(_attrs);
    }

    public XmlDocument(final NodePath _name, final XmlValue _value) {
        super(_name, _value);
    }

    @Override
    public final boolean equals(final Object _o) {
        // Any XmlElement2 with an equal XML name counts as equal, whatever its children or values.
        if (_o instanceof XmlElement2) {
            final XmlElement2 _n = (XmlElement2)_o;
            return getXmlName().equals(_n.getXmlName());
        } else {
            return false;
        }
    }

    private String characterEncoding;

    final String convert(final byte[] _fm) {
        return convert(_fm, 0, _fm.length);
    }

    final String convert(final byte[] _fm, final int _off, final int _len) {
        try {
            // setEncoding has to run first. The encoding name is looked up on each call, and an
            // unsupported name yields the marker string "ENC-ERR?" instead of an exception.
            return new String(_fm, _off, _len, characterEncoding);
        } catch (UnsupportedEncodingException _exc) {
        }
        return "ENC-ERR?";
    }

    final void setEncoding( final String _encoding ) {
        characterEncoding = _encoding;
    }

    final public String getEncoding() {
        return characterEncoding;
    }
}
