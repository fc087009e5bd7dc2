/*
 * Decodes one int code into a keypad key and, when executed, plays that key as a DTMF burst
 * through the user-input service. A code outside 0 to 15 leaves no key, so execute does nothing.
 * Media and system exceptions are logged at info level rather than passed on to the caller.
 */
package cip.sccp;

import cip.app.KeypadKey;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneDirection;
import cip.sys.SystemException;

import java.io.IOException;

/**
 * Message handler for tone messages.
 */
final class SccpToneMessage extends CcMessage {
  private KeypadKey tone;

  @Override
  void decode(MessageReader theReader) throws IOException {
    // The mapping is not in key order: 0 is pound, 1 to 9 are the digits, 10 to 13 are A to D, 14
    // is zero and 15 is star.
    switch (theReader.readInt()) {
      case 0:
        tone = KeypadKey.KEY_POUND;
        break;
      case 1:
        tone = KeypadKey.KEY_1;
        break;
      case 2:
        tone = KeypadKey.KEY_2;
        break;
      case 3:
        tone = KeypadKey.KEY_3;
        break;
      case 4:
        tone = KeypadKey.KEY_4;
        break;
      case 5:
        tone = KeypadKey.KEY_5;
        break;
      case 6:
        tone = KeypadKey.KEY_6;
        break;
      case 7:
        tone = KeypadKey.KEY_7;
        break;
      case 8:
        tone = KeypadKey.KEY_8;
        break;
      case 9:
        tone = KeypadKey.KEY_9;
        break;
      case 10:
        tone = KeypadKey.KEY_A;
        break;
      case 11:
        tone = KeypadKey.KEY_B;
        break;
      case 12:
        tone = KeypadKey.KEY_C;
        break;
      case 13:
        tone = KeypadKey.KEY_D;
        break;
      case 14:
        tone = KeypadKey.KEY_0;
        break;
      case 15:
        tone = KeypadKey.KEY_STAR;
        break;
      default:
        // Clears any key left by an earlier decode of this object, so an unknown code never
        // replays that key.
        tone = null;
        break;
    }
  }

  @Override
  void execute() {
    // Playback is skipped entirely when decode found no key.
    if (tone != null) {
      try {
        getUserInput().dtmfBurst(tone,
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
