package cip.comp;

/**
 * Draws the visible window of a {@link ListWidget} on its host and moves the window and the
 * selection: by one entry, by a page, to either end or to a given entry.
 */
final class PageNavigator {
  private final ListWidget list;

  PageNavigator(ListWidget list) {
    this.list = list;
  }

  /**
   * Draws the entries from index on, starting at the given area, as far as the host has room, then
   * lets the host clear what is left below them.
   */
  void updateDisplay(DrawInfo entry, int index) {
    if (entry == null) {
      return;
    }
    list.template = entry;
    int count = list.items.length;
    // Clamped into 0..count-1, for example index 12 with 10 entries gives 9. With no entries it
    // gives 0 and the loop does not run.
    int i = Math.max(0, Math.min(index, count - 1));
    list.firstVisible = i;
    DrawInfo info = entry;
    // Drawing stops when the entries run out or the host has no room left for the area.
    while (i < count && !list.host.isRemovable(info)) {
      DrawInfo[] cells = (list.columns > 1) ? list.host.columnize(info, list.columns) : new DrawInfo[] { info };
      DrawInfo next = info;
      for (int c = 0; c < cells.length && i < count; c++, i++) {
        ItemContainer item = list.getItem(i);
        // Entries are numbered from 1, as the digits typed to pick one (SelectionTimerListener).
        DrawInfo after = (i == list.selectedIndex) ? item.replaceElement(i + 1, cells[c]) : item.insertElement(i + 1, cells[c]);
        if (c == 0) {
          // Only the first cell gives the next row's area: the entry's returned area with one
          // column, indexOf of the whole row otherwise.
          next = (list.columns > 1) ? item.indexOf(info) : after;
        }
      }
      info = next;
    }
    // i is one past the last entry drawn. The max keeps the window from ending before it starts
    // when nothing was drawn.
    list.lastVisible = Math.max(list.firstVisible, i - 1);
    // The area after the last entry shown: the list scrolls when it starts past the bottom.
    list.rowCache[0] = info;
    list.host.insert(info);
    list.updateWindow();
    list.unloadBefore(list.firstVisible);
  }

  /** Next page: the entry after the window becomes the first shown and selected. */
  void pageForward() {
    int count = list.items.length;
    if (list.lastVisible < count - 1) {
      // Rounds down to the start of a row. For example, with 3 columns and lastVisible 8, the next
      // page starts at 9.
      int first = list.columns * ((list.lastVisible + 1) / list.columns);
      redrawFrom(first, first);
    } else {
      // On the last page only the selection moves, to the last entry.
      moveSelection(count - 1);
    }
  }

  /** Previous page: the window moves back by its own length. */
  void pageBackward() {
    if (list.firstVisible > 0) {
      int span = list.lastVisible - list.firstVisible + 1;
      // For example, with window 10..14 and 1 column, span is 5 and the page starts at 5. It never
      // goes below 0.
      int first = list.columns * (Math.max(0, list.firstVisible - span) / list.columns);
      redrawFrom(first, first);
    } else {
      moveSelection(0);
    }
  }

  void stepForward() {
    int next = list.selectedIndex + 1;
    if (next < list.items.length) {
      // There is no wrap-around; stepping past the last entry does nothing.
      seekAndSelect(next);
    }
  }

  void stepBackward() {
    int previous = list.selectedIndex - 1;
    if (previous >= 0) {
      seekAndSelect(previous);
    }
  }

  void moveFirst() {
    if (list.items.length > 0) {
      seekAndSelect(0);
    }
  }

  void moveLast() {
    if (list.items.length > 0) {
      seekAndSelect(list.items.length - 1);
    }
  }

  /** Invokes the selected entry. */
  void selectCurrent() {
    // -1 means no entry is selected.
    if (list.selectedIndex != -1 && list.items.length > 0) {
      list.getItem(list.selectedIndex).shuffle();
    }
  }

  /**
   * Scrolls the window so that the entry is shown; an entry already in the window, just made the
   * selection (ListWidget.setTitle), is shown selected.
   */
  void seekTo(int index) {
    if (index < list.firstVisible || index > list.lastVisible) {
      // Scrolling up puts the entry's row on top. Scrolling down keeps the window length and ends
      // it at the entry. For example, with window 0..4, 1 column and index 7, the new window is
      // 3..7.
      int first = (index < list.firstVisible)
          ? list.columns * (index / list.columns)
          : list.columns * ((Math.max(0, index - (list.lastVisible - list.firstVisible)) + list.columns - 1) / list.columns);
      redrawFrom(first, list.selectedIndex);
    } else if (index == list.selectedIndex) {
      list.getItem(index).removeAll();
    }
  }

  private void seekAndSelect(int index) {
    if (index < list.firstVisible || index > list.lastVisible) {
      // The selection is set before the scroll, so the redraw draws the entry as selected.
      list.selectedIndex = index;
      list.selectedKey = list.getItem(index).getName();
      seekTo(index);
    } else {
      moveSelection(index);
    }
  }

  /** Moves the highlight inside the window. */
  private void moveSelection(int index) {
    int old = list.selectedIndex;
    // Nothing is redrawn when the entry is already selected.
    if (old != index) {
      list.selectedIndex = index;
      list.selectedKey = list.getItem(index).getName();
      if (old != -1) {
        list.getItem(old).clearElements();
      }
      list.getItem(index).removeAll();
    }
  }

  private void redrawFrom(int first, int selection) {
    list.deselect();
    if (selection != list.selectedIndex) {
      if (list.selectedIndex != -1) {
        list.getItem(list.selectedIndex).clearElements();
      }
      list.selectedIndex = selection;
      list.selectedKey = list.getItem(selection).getName();
    }
    // Reuses the last area given to updateDisplay. Before the first draw it is null and nothing is
    // drawn.
    updateDisplay(list.template, first);
  }
}
