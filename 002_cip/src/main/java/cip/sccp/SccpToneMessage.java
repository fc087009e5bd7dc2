package cip.sccp;

import cip.app.DtmfKey;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import cip.sys.SystemException;

import java.io.IOException;

/**
 * Message handler for tone messages.
 */
final class SccpToneMessage extends CcMessage {
  private DtmfKey tone;

  @Override
  void decode(MessageReader theReader) throws IOException {
    // Wire codes 1 to 9 map to the same digit. 0 maps to pound, 10 to 13 to A to D, 14 to 0 and 15
    // to star. Any other code leaves tone null, and execute then plays nothing.
    switch (theReader.readInt()) {
      case 0:
        tone = DtmfKey.KEY_POUND;
        break;
      case 1:
        tone = DtmfKey.KEY_1;
        break;
      case 2:
        tone = DtmfKey.KEY_2;
        break;
      case 3:
        tone = DtmfKey.KEY_3;
        break;
      case 4:
        tone = DtmfKey.KEY_4;
        break;
      case 5:
        tone = DtmfKey.KEY_5;
        break;
      case 6:
        tone = DtmfKey.KEY_6;
        break;
      case 7:
        tone = DtmfKey.KEY_7;
        break;
      case 8:
        tone = DtmfKey.KEY_8;
        break;
      case 9:
        tone = DtmfKey.KEY_9;
        break;
      case 10:
        tone = DtmfKey.KEY_A;
        break;
      case 11:
        tone = DtmfKey.KEY_B;
        break;
      case 12:
        tone = DtmfKey.KEY_C;
        break;
      case 13:
        tone = DtmfKey.KEY_D;
        break;
      case 14:
        tone = DtmfKey.KEY_0;
        break;
      case 15:
        tone = DtmfKey.KEY_STAR;
        break;
      default:
        tone = null;
        break;
    }
  }

  @Override
  void execute() {
    if (tone != null) {
      try {
        // Plays for 100 with automatic selection of in-band or RFC 2833 tones.
        getUserInput().playTone(tone,
            ToneDirection.PCM_RFC2833_AUTO_SELECT, 100);

      } catch (MediaManagerException mme) {
        SccpMessageFactory.logInfo(getClass().
                                    getName(), mme.toString());

      } catch (SystemException se) {
        SccpMessageFactory.logInfo(getClass().
                                    getName(),
                                    se.toString());

      }
    }
  }

 }
