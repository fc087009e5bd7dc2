/*
 * Decodes a slot int, then a template string passed to appendTemplate, then a label string.
 */
package cip.sccp;

import java.io.IOException;

final class ConfigMessage extends DeviceNameMessage {

    @Override
    void decode(MessageReader r) throws IOException {
        slot = r.readInt();
        appendTemplate(r.readString());
        label = r.readString();
    }

}
