package cip.g3.display;

import cip.comp.Duplicable;

/**
* A Rect represents a rectangular area in space, with the top left (x,y) coordinate,
* the width and the height values.
*/

public class
Rect
implements Duplicable
{
  //- PRIVATE GLOBALS
  private int x, y;
  private int width, height;

  /**
   * Constructor of an empty rect.
   */
  public
  Rect()
  {
    super();
    x = 0;
    y = 0;
    width = 0;
    height = 0;
  }

  /**
   * Constructor for a rectangle from another rectangle.
   *
   * @param p_rect the rectangle to create from
   */
  public
  Rect( Rect p_rect )
  {
    super();
    x = p_rect.x;
    y = p_rect.y;
    width = p_rect.width;
    height = p_rect.height;
  }

  /**
   * Constructor of a Rect for a rectangle and then translate it by an offset
   */
  public
  Rect( Rect p_rect, Point p_offset )
  {
    super();
    x = p_rect.x + p_offset.getX();
    y = p_rect.y + p_offset.getY();
    width = p_rect.width;
    height = p_rect.height;
  }

  /**
  * Constructor for a rectangle whose upper left point is p_point, of size p_size
  */
  public
  Rect( Point p_point, Size p_size )
  {
    super();
    x = p_point.getX();
    y = p_point.getY();
    width = p_size.getWidth();
    height = p_size.getHeight();
  }

  /**
   * Constructor of the Rect
   *
   * @param p_x the left edge
   * @param p_y the top edge
   * @param p_width the width
   * @param p_height the height
   */
  public
  Rect( int p_x, int p_y, int p_width, int p_height )
  {
    super();
    x = p_x;
    y = p_y;
    width = p_width;
    height = p_height;
  }

  /**
   * Duplicate the Rect
   */
  @Override
  public Object
  clone()
  {
    return new Rect( this );
  }

  /**
   * Get the x value of the Rect
   *
   * @return the value
   */
  public int
  getX()
  {
    return x;
  }

  /**
   * Get the y value of the Rect
   *
   * @return the value
   */
  public int
  getY()
  {
    return y;
  }

  /**
   * Get the width of the Rect
   *
   * @return the value
   */
  public int
  getWidth()
  {
    return width;
  }

  /**
   * Get the height of the Rect
   *
   * @return the value
   */
  public int
  getHeight()
  {
    return height;
  }

  /**
   * Get the left edge of the Rect.
   *
   * @return the value
   */
  public int
  getLeft()
  {
    return x;
  }

  /**
   * Get the top edge of the Rect.
   *
   * @return the value
   */
  public int
  getTop()
  {
    return y;
  }

  /**
   * Get the right edge of the Rect
   *
   * @return the value
   */
  public int
  getRight()
  {
    // Inclusive edge: x=10, width=5 gives right 14; a zero width gives x - 1.
    return x + width - 1;  // right means the last point within the rectangle.
  }

  /**
   * Get the bottom edge of the Rect
   *
   * @return the value
   */
  public int
  getBottom()
  {
    return y + height - 1; // bottom means the last point within the rectangle.
  }

  /**
   * Convert the Rect to a Point.
   *
   * @return the new Point
   */
  public Point
  toPoint()
  {
    return new Point( x, y );
  }

  /*
   @comment return the size as a new object, not a reference
   @return the size of the rect
  */
  public Size
  toSize()
  {
    return new Size( width, height );
  }

  /*
   @comment return the location as a new object, not a reference
   @return the point with upper left of rect
  */
  public Point
  getLocation()
  {
    return new Point( x, y );
  }

  /**
   * Translate the Rect.
   *
   * @param p_dx add to x
   * @return this Rect, translated.
   */
  public Rect
  translateX( int p_dx )
  {
    x += p_dx;
    return this;
  }

  /**
   * Translate the Rect.
   *
   * @param p_dy add to y
   * @return this Rect, translated.
   */
  public Rect
  translateY( int p_dy )
  {
    y += p_dy;
    return this;
  }

  /**
   * Set the x of the Rect.
   *
   * @param p_x the new x value
   */
  public Rect
  setX( int p_x )
  {
    // Goes through translateX so every move of x takes one path.
    return translateX( p_x - x );
  }

  /**
   * Set the y of the Rect.
   *
   * @param p_y the new y value
   */
  public Rect
  setY( int p_y )
  {
    return translateY( p_y - y );
  }

  /**
   * Set the width of the Rect; negative values are ignored.
   *
   * @param p_width the new width value
   */
  public void
  setWidth( int p_width )
  {
    // Negative widths leave the old width in place.
    if ( p_width >= 0 ) { width = p_width; }
  }

  /**
   * Set the height of the Rect; negative values are ignored.
   *
   * @param p_height the new height value
   */
  public void
  setHeight( int p_height )
  {
    if ( p_height >= 0 ) { height = p_height; }
  }

  /**
   * Set the height of the Rect so that it ends just above p_bottom (CallEditDisplay sets the
   * height and then top + height as bottom); values above the top are ignored.
   *
   * @param p_bottom the first row below the rectangle
   */
  public void
  setBottom( int p_bottom )
  {
    setHeight( p_bottom - y );
  }

  /**
   * Set the bounds of the rect.
   *
   * @param p_x the new x
   * @param p_y the new y
   * @param p_width the new width
   * @param p_height the new height
   */
  public void
  setBounds( int p_x, int p_y, int p_width, int p_height )
  {
    // Because width and height ignore negatives, a negative size keeps the previous one while x
    // and y still change.
    setX( p_x );
    setY( p_y );
    setWidth( p_width );
    setHeight( p_height );
  }

  /**
   * Shrink the rectangular area by p_amount on each side ( all sides ). This will adjust XYWH to keep a centered rect inside.
   *
   * @param p_amount the amount to adjust the rect
   */
  public void
  shrink( int p_amount )
  {
    // Total shrink is capped by the smaller side, so neither dimension goes negative; 10x4 with
    // amount 3 takes 4, giving 6x0 moved by 2.
    int temp = 2 * p_amount;
    if ( temp > width ) { temp = width;  }
    if ( temp > height ){ temp = height; }
    width -= temp;
    height -= temp;
    x += temp / 2;
    y += temp / 2;
  }

  /**
   * Compare an object to the Rect.
   *
   * @param p_object the object to compare
   * @return true if equivalent
   */
  @Override
  public boolean
  equals( Object p_object )
  {
    boolean res = false;

    // Exact class match, so a subclass never equals a plain Rect.
    if ( (p_object != null) && (p_object.getClass() == getClass()) )
    {
      res = ( ( ( Rect )p_object ).x == x ) &&
            ( ( ( Rect )p_object ).y == y ) &&
            ( ( ( Rect )p_object ).width == width ) &&
            ( ( ( Rect )p_object ).height == height );
    }
    return res;
  }

  /**
   * Hash of the four values that equals compares.
   */
  @Override
  public int
  hashCode()
  {
    return ( ( ( x * 31 ) + y ) * 31 + width ) * 31 + height;
  }

  // only when the width and height of the rectangle are greater than 0
  public boolean
  contains( Point p )
  {
    return ( p.getX() >= x )            && ( p.getX() <= getRight() ) &&
           ( p.getY() >= y )            && ( p.getY() <= getBottom() );
  }
  
  // only when the width and height of the rectangle are greater than 0
  public void
  intersect( Rect rcCompare )
  {
    // Clips this rect in place to the overlap; with no overlap it becomes 0,0,0,0. Edges are
    // inclusive, hence the +1 on width and height.
    int Left = getLeft() < rcCompare.getLeft() ? rcCompare.getLeft() : getLeft();
    int Right = getRight() < rcCompare.getRight()? getRight() : rcCompare.getRight();
    int Top = getTop() < rcCompare.getTop()? rcCompare.getTop() : getTop();
    int Bottom = getBottom() < rcCompare.getBottom()? getBottom() : rcCompare.getBottom();
    if(Left <= Right && Top <= Bottom)
        setBounds( Left, Top, Right - Left + 1, Bottom - Top + 1 );
    else
        setBounds( 0, 0, 0, 0 );
  }

  /**
   * Convert the rect to a String
   *
   * @return the String
   */
  @Override
  public String
  toString()
  {
    return
      "Rect( " +
      "x=" + x +
      ", y=" + y +
      ", w=" + width +
      ", h=" + height +
      ")";
  }

};
