/*
 * Text list screen that shows ten call statistics lines, built from the peg array of the
 * CallStatsFeature passed in as the new value.
 */
package cip.mmgr;

import cip.app.Feature;
import cip.comp.IndexedValue;
import cip.menu.TextListScreen;
import cip.l10n.Phrases;

public class CallStatsFullDisplay extends TextListScreen 
{
  public CallStatsFullDisplay(IndexedValue ctx, Feature prov) 
  {
    super(ctx, prov);
  }

  /**
   * Expects newValue to be a CallStatsFeature whose pegs reach index 28. Pegs 28 and 27 are codec
   * codes rendered by CallStats.getCodec; for example, 4 gives "G.711u". Pegs 26 and 25 fill
   * formatted phrases, and pegs 1 through 6 are shown as plain numbers.
   */
  protected void setValue(Object newValue) 
  {
    int pegs[] = ((CallStatsFeature)newValue).getPegs();

    String items[] = new String[10];

    items[0] = Phrases.getPhrase(743) + ": " + CallStats.getCodec(pegs[28]);
    items[1] = Phrases.getPhrase(744) + ": " + CallStats.getCodec(pegs[27]);
    items[2] = Phrases.PHRASE_745.getPhrase(pegs[26]);
    items[3] = Phrases.PHRASE_746.getPhrase(pegs[25]);
    items[4] = Phrases.getPhrase(253) + ": " + String.valueOf(pegs[1]);
    items[5] = Phrases.getPhrase(242) + ": " + String.valueOf(pegs[2]);
    items[6] = Phrases.getPhrase(747) + ": " + String.valueOf(pegs[3]);
    items[7] = Phrases.getPhrase(748) + ": " + String.valueOf(pegs[4]);
    items[8] = Phrases.getPhrase(749) + ": " + String.valueOf(pegs[5]);
    items[9] = Phrases.getPhrase(248) + ": " + String.valueOf(pegs[6]);

    setItems(items);
  }
}
