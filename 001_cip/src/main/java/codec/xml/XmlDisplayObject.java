package codec.xml;

import java.util.Vector;

/**
 * Base for screen objects with a title, a prompt and up to sixteen soft keys; text bytes pass
 * through the inherited convert.
 */
public class XmlDisplayObject extends XmlEncodedObject {
    final public String titleText;
    final public String promptText;

    public byte priority = -1;
    private final Vector softKeys = new Vector(16);

    XmlDisplayObject() {
        promptText = "";
        titleText = "";
    }

    XmlDisplayObject(final String _dummyEncoding, final String _contentEncoding, final byte[] _titleText, final byte[] _promptText) {
        super(_dummyEncoding, _contentEncoding);
        titleText = convert(_titleText);
        promptText = convert(_promptText);
    }

    // Soft keys are numbered 1..16; entries outside this range are ignored
    final void initSoftkey(final int _selectoionId, final byte[] _selection, final String _u, final String _action, final short _n) {
        if((_n <= 16) && (_n >= 1)) {
            // Grows the list to _n and pads it with null, so keys may arrive in any order; setting
            // only key 3 yields three slots with the first two null.
            if (_n > softKeys.size()) {
                softKeys.setSize(_n);
            }
            softKeys.setElementAt(new XmlSoftKey2(convert(_selection), _u, _action), _n - 1);
        }
    }

    final public XmlSoftKey2[] getSoftKeys() {
        // Copies the slots in order, null gaps included, into a new array whose length is the
        // highest key number set.
        final XmlSoftKey2[] xs = new XmlSoftKey2[softKeys.size()];
        for (int i = 0; i < xs.length; i++) {
            xs[i] = (XmlSoftKey2)softKeys.elementAt(i);
        }
        return xs;
    }
}
