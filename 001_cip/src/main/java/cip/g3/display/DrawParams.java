package cip.g3.display;

/**
 * Parameter bundle for a draw of one Drawable into a target Surface.
 */
public class DrawParams
{
  Surface target;
  public Point origin;
  Drawable source;
  public Point offset;
  boolean flag;
  public Rect bounds;
  public Rect clip;

  public DrawParams(Surface target,
                    Point origin,
                    Drawable source,
                    Point offset,
                    boolean flag,
                    Rect bounds)
  {
    this.target = target;    // The target to draw into.
    this.origin = origin;    // Target origin relative alignment point.
    this.source = source;    // The item to draw.
    this.offset = offset;    // The alignment point for the source relative
                             // to (0,0).
    this.flag = flag;        // Drawing flag.
    // The bounds argument is stored in clip; the bounds field is never set here and stays null.
    this.clip = bounds;
  }
}
