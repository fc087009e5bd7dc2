package cip.sccp;

import cip.app.DtmfKey;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import cip.sys.SystemException;

import java.io.IOException;

final class SendDtmfMessage extends CcMessage {

    private DtmfKey dtmfKey;
    private int sessionId;
    private int duration;

    @Override
    void decode(MessageReader reader) throws IOException {
        // Wire code 10 maps to digit 0, and 14 to 19 map to star, pound and A to D; codes 11 to 13
        // and any others leave the key null.
        switch (reader.readInt()) {
            case 1: // '\001'
                dtmfKey = DtmfKey.DIGIT_1;
                break;

            case 2: // '\002'
                dtmfKey = DtmfKey.DIGIT_2;
                break;

            case 3: // '\003'
                dtmfKey = DtmfKey.DIGIT_3;
                break;

            case 4: // '\004'
                dtmfKey = DtmfKey.DIGIT_4;
                break;

            case 5: // '\005'
                dtmfKey = DtmfKey.DIGIT_5;
                break;

            case 6: // '\006'
                dtmfKey = DtmfKey.DIGIT_6;
                break;

            case 7: // '\007'
                dtmfKey = DtmfKey.DIGIT_7;
                break;

            case 8: // '\b'
                dtmfKey = DtmfKey.DIGIT_8;
                break;

            case 9: // '\t'
                dtmfKey = DtmfKey.DIGIT_9;
                break;

            case 10: // '\n'
                dtmfKey = DtmfKey.DIGIT_0;
                break;

            case 14: // '\016'
                dtmfKey = DtmfKey.STAR;
                break;

            case 15: // '\017'
                dtmfKey = DtmfKey.POUND;
                break;

            case 16: // '\020'
                dtmfKey = DtmfKey.KEY_A;
                break;

            case 17: // '\021'
                dtmfKey = DtmfKey.KEY_B;
                break;

            case 18: // '\022'
                dtmfKey = DtmfKey.KEY_C;
                break;

            case 19: // '\023'
                dtmfKey = DtmfKey.KEY_D;
                break;

            default:
                dtmfKey = null;
                break;
        }
        // The session id and duration are always read so the whole payload is consumed, but
        // execute uses neither.
        sessionId = reader.readInt();
        duration = reader.readInt();
    }

    @Override
    void execute() {
        // A null key is logged as an error and no tone is sent.
        if (dtmfKey == null) {
            SccpMessageFactory.logError(getClass().getName(),
                    "DTMF key is NULL from CCM! SendDtmfToneMessage");
        } else {
            try {

                // The tone is sent with the automatic PCM/RFC 2833 selection and a fixed 100
                // instead of the decoded duration.
                getUserInput().sendTone(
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
