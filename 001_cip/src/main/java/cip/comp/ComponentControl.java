package cip.comp;

/**
 * Control of a component's page: everything a {@link ComponentHost} does, plus list navigation
 * and selection on the current page.
 */
public interface ComponentControl extends ComponentHost {
  /**
   * Implementations may leave the page in place; NullControl does nothing here.
   */
  public void disposePage();

  public void moveToNext();

  public void moveToPrevious();

  public void scrollUp();

  public void scrollDown();

  public void moveToPreviousLeft();

  public void moveToPreviousRight();

  public void moveToNextLeft();

  public void moveToNextRight();

  public void goTop();

  public void selectCurrent();

  public int getSelectedEntryIndex();

  public ItemContainer getSelectedItem();

  public void setSelectedEntry(String entry);

  public void resetView();

  public boolean hasEntry(String entry);

  public void setPayload(Object payload);

  /**
   * May return null instead of an empty array, as NullControl does, so callers check before
   * iterating.
   */
  public ItemContainer[] getEntries();

  public int getFirstDisplayedEntry();
}
