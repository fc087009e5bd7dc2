package cip.mmgr;

import cip.comp.ObservableValue;

/**
 * The volume slider the media manager shows while a volume key is pressed: its range and the
 * current level. A new level is passed on to the listeners (MMFullDisplay draws the slider).
 */
public final class SliderFeature extends ObservableValue
{
  private int startValue;
  private int endValue;
  private int currentValue;

  public SliderFeature(String name, boolean editable, int kind, Object parameters)
  {
    super(name, editable, kind, parameters);
  }

  /**
   * Sets the range and the level, shows the slider and tells the listeners (a new ringer level on
   * hook is shown as well as a path's level in a call; the volume timer hides it).
   */
  public void setLevel(int start, int end, int current)
  {
    // All three values are stored before any notification, so a listener never reads a
    // half-updated range.
    startValue = start;
    endValue = end;
    currentValue = current;
    // Shows the slider before changed() runs, so listeners see range, level and visibility
    // together.
    setEnabledNotify(true, false);
    changed();
  }

  public int getStartValue()
  {
    return startValue;
  }

  public int getEndValue()
  {
    return endValue;
  }

  public int getCurrentValue()
  {
    return currentValue;
  }
}
