/*
 * Decodes only a call id pair into callHandle; execute does nothing.
 */
package cip.sccp;

import java.io.IOException;

final class StatusMessage extends CcMessage {


    void execute() {

    }

    void decode(MessageReader r) throws IOException {
        callHandle = r.readIdPair();

    }

}
