package cip.comp;

import cip.sys.SystemTimer;
import cip.sys.TimerListener;

/**
 * Ends the typing of an item number in a {@link ListWidget}: the item with that number (counted
 * from 1) is selected and invoked, and the number starts again.
 */
final class SelectionTimerListener implements TimerListener {
  private final ListWidget list;

  SelectionTimerListener(ListWidget list) {
    this.list = list;
  }

  public void timerFired(SystemTimer timer) {
    // Typed 3 gives index 2. When nothing was typed the index is -1 and no entry is chosen.
    int index = list.typedNumber - 1;
    // Reset before invoking, so digits typed meanwhile start a new number.
    list.typedNumber = 0;
    if (index >= 0 && index < list.items.length) {
      list.setTitle(list.getItem(index).getName(), true);
      list.getItem(index).shuffle();
    }
  }

  public void timerCanceled(SystemTimer timer) {
    list.typedNumber = 0;
  }
}
