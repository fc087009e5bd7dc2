package cip.menu;

import cip.g3.display.Rect;

/**
 * Utility class that creates rectangles from their edges.
 */
public final class RectFactory
{
  private RectFactory() {}

  public static Object createRect(int left, int top, int right, int bottom)
  {
    // Right and bottom are exclusive edges; e.g. (2,3,10,8) gives width 8 and height 5.
    return new Rect(left, top, right - left, bottom - top);
  }


}
