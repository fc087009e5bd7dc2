package cip.mmgr;

import cip.comp.DataComponent;
import cip.l10n.Phrases;

/**
 * Data component that shows call statistics, with a codec name lookup.
 */
public class CallStats extends DataComponent
{
  /**
   * Creates a proxy based on the feature and the description.
   */
  public CallStats(CallStatsFeature feature)
  {
    super(feature, CallStatsItem.class, Phrases.getPhrase(339),0);
  }

  /**
   * Several type codes map to one codec name; 0 gives a translated phrase and an unknown code
   * "???".
   */
  public static String getCodec(int atype)
  {
    String str = ""; // not translatable

    switch (atype)
    {
      case 2:
      case 3:
        str = "G.711a"; // not translatable
        break;
      case 4:
      case 5:
        str = "G.711u"; // not translatable
        break;
      case 6:
      case 7:
      case 8:
        str = "G.722"; // not translatable
        break;
      case 9:
      case 10:
        str = "G.723"; // not translatable
        break;
      case 12:
      case 13:
      case 16:
      case 17:
        str = "G.729"; // not translatable
        break;
      case 22:
        str = "Lin8K"; // not translatable
        break;
      case 21:
        str = "Lin16K"; // not translatable
        break;
      case 19:
      case 25:
        str = "GSM"; // not translatable
        break;
      case 18:
        str = "GSM FR"; // not translatable
        break;
      case 20:
        str = "GSM EFR"; // not translatable
        break;
      case 11:
        str = "G.728"; // not translatable
        break;
      case 27:
      case 28:
      case 29:
        str = "G.726"; // not translatable
        break;
      case 0:
        str = Phrases.getPhrase(862);
        break;
      case 39:
      case 40:
        str = "iLBC"; // not translatable
        break;
      default:
        str = "???"; // not translatable
        break;
    }

    return str;
  }

}
