package cip.sccp;

import cip.logger.LogLevel;
import cip.push.PushPayload;
import cip.xml.XmlBuilder;
import cip.xml.XmlException;
import cip.xsi.XsiSchema;

import java.io.ByteArrayInputStream;

/**
 * Holds one XML push payload; the constructor records the header fields but ignores the last flag.
 */
class XmlPayloadHolder extends PushPayload {
    protected final int type;
    protected final int subtype;
    protected final int flags;
    protected final int length;
    private byte[] payload;

    XmlPayloadHolder(int type_, int subtype_, int flags_, int payloadLength,
            boolean last) {
        type = type_;
        subtype = subtype_;
        flags = flags_;
        length = payloadLength;
    }

    /**
     * Copies the bytes so later changes to the caller's array do not affect parsing.
     */
    final void setPayload(byte[] payload_) {
        payload = new byte[payload_.length];
        System.arraycopy(payload_, 0, payload, 0, payload_.length);
    }

    /**
     * Clears document first, so a failed parse leaves it null; setPayload must run before this.
     */
    final void parse() {
        document = null;
        XmlBuilder ir = null;
        try {
            ir = new XmlBuilder(XsiSchema.DEFAULT);
            ByteArrayInputStream is = new ByteArrayInputStream(payload);
            if (is != null) {
                document = ir.parse(is, true);
            }
        } catch (XmlException e) {
            if (CcLog.isLoggable(LogLevel.ERROR))
                CcLog.logger.error(getClass().getName(), "?", "XML not initialized!");
        }
    }
}
