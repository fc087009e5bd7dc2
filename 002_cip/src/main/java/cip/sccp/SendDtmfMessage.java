/*
 * Decodes a DTMF key code followed by two ints. When the code maps to a keypad key, it sends a
 * DTMF burst for that key through the user-input service; failures are logged rather than thrown.
 */
package cip.sccp;

import cip.app.KeypadKey;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import cip.sys.SystemException;

import java.io.IOException;

final class SendDtmfMessage extends CcMessage {

    private KeypadKey dtmfKey;
    private int sessionId;
    private int duration;

    @Override
    void decode(MessageReader reader) throws IOException {
        // Codes 1 to 9 map to keys 1 to 9, 10 maps to 0, 14 and 15 map to star and pound, and 16
        // to 19 map to A to D; every other code, such as 0 or 11 to 13, leaves the key null.
        switch (reader.readInt()) {
            case 1: // '\001'
                dtmfKey = KeypadKey.KEY_1;
                break;

            case 2: // '\002'
                dtmfKey = KeypadKey.KEY_2;
                break;

            case 3: // '\003'
                dtmfKey = KeypadKey.KEY_3;
                break;

            case 4: // '\004'
                dtmfKey = KeypadKey.KEY_4;
                break;

            case 5: // '\005'
                dtmfKey = KeypadKey.KEY_5;
                break;

            case 6: // '\006'
                dtmfKey = KeypadKey.KEY_6;
                break;

            case 7: // '\007'
                dtmfKey = KeypadKey.KEY_7;
                break;

            case 8: // '\b'
                dtmfKey = KeypadKey.KEY_8;
                break;

            case 9: // '\t'
                dtmfKey = KeypadKey.KEY_9;
                break;

            case 10: // '\n'
                dtmfKey = KeypadKey.KEY_0;
                break;

            case 14: // '\016'
                dtmfKey = KeypadKey.KEY_STAR;
                break;

            case 15: // '\017'
                dtmfKey = KeypadKey.KEY_POUND;
                break;

            case 16: // '\020'
                dtmfKey = KeypadKey.KEY_A;
                break;

            case 17: // '\021'
                dtmfKey = KeypadKey.KEY_B;
                break;

            case 18: // '\022'
                dtmfKey = KeypadKey.KEY_C;
                break;

            case 19: // '\023'
                dtmfKey = KeypadKey.KEY_D;
                break;

            default:
                dtmfKey = null;
                break;
        }
        // Both ints are read even for an unknown key, so the reader always advances past all three
        // fields.
        sessionId = reader.readInt();
        duration = reader.readInt();
    }

    @Override
    void execute() {
        // A null key from an unmapped code is logged as an error, and nothing is sent.
        if (dtmfKey == null) {
            SccpMessageFactory.logError(getClass().getName(),
                    "DTMF key is NULL from CCM! SendDtmfToneMessage");
        } else {
            try {

                // The burst uses the PCM_RFC2833_AUTO_SELECT direction and a fixed argument of
                // 100.
                getUserInput().dtmfBurst(
                        dtmfKey,
                        ToneDirection.PCM_RFC2833_AUTO_SELECT,
                        100);

            } catch (MediaManagerException e) {
                SccpMessageFactory.logInfo(getClass().getName(),
                        e.toString());
            } catch (SystemException se) {
                SccpMessageFactory.logInfo(getClass().getName(),
                        se.toString());
            }
        }
    }
}
