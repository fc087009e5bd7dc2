/*
 * Holds header values and a byte payload, copied in whole or joined from parts, and parses those
 * bytes as XML into the inherited document field using the XsiObjectTypes table. Parse failures
 * are logged at error level and leave document null.
 */
package cip.sccp;

import cip.logger.LogLevel;
import cip.push.ExecuteRequest;
import cip.xsi.XsiObjectTypes;
import codec.xml.XmlDocumentParser;
import codec.xml.XmlParseException;

import java.io.ByteArrayInputStream;

class XmlPayloadHolder extends ExecuteRequest {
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

    final void setPayload(byte[] payload_) {
        // Copies the array so later changes by the caller do not reach the stored payload.
        payload = new byte[payload_.length];
        System.arraycopy(payload_, 0, payload, 0, payload_.length);
    }

    /** Appends one part of a payload that comes in several messages. */
    final void addPayload(byte[] part) {
        // A first part on a null payload starts a new array; for example, 10 stored bytes plus a
        // 4-byte part give 14 bytes, with the part starting at offset 10.
        byte[] joined = new byte[(payload == null ? 0 : payload.length) + part.length];
        if (payload != null) {
            System.arraycopy(payload, 0, joined, 0, payload.length);
        }
        System.arraycopy(part, 0, joined, joined.length - part.length, part.length);
        payload = joined;
    }

    final void parse() {
        // Cleared first so a failed parse never leaves an earlier document in place.
        document = null;
        XmlDocumentParser ir = null;
        try {
            ir = new XmlDocumentParser(XsiObjectTypes.types);
            ByteArrayInputStream is = new ByteArrayInputStream(payload);
            if (is != null) {
                document = ir.parse(is, true);
            }
        } catch (XmlParseException e) {
            if (CcLog.isLoggable(LogLevel.ERROR))
                CcLog.logger.error(getClass().getName(), "?", "XML not initialized!");
        }
    }
}
