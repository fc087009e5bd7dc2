/*
 * Immutable pairing of a shape and an owner, plus a serial number taken from a counter shared by
 * the class when constructed. Cloning copies the shape through its own clone and keeps the serial,
 * and equality ignores the serial, so a clone equals its source.
 */
package cip.comp;

public final class DrawInfo implements Cloneable {

  public final Duplicable shape;
  public final Object owner;
  /**
   * Shared by all instances: the first DrawInfo built gets serial 1, the next 2.
   */
  private static int counter = 0;
  private int serial;

  private DrawInfo(DrawInfo info)
      throws CloneNotSupportedException {
    if (info.shape != null) {
      if (!(info.shape instanceof Cloneable)) {
        throw new CloneNotSupportedException();
      }
      shape = (Duplicable) info.shape.clone();
    } else {
      shape = info.shape;
    }
    owner = info.owner;
    serial = info.serial;
  }

  public DrawInfo(Duplicable argShape,Object argOwner) {
    shape = argShape;
    owner = argOwner;
    serial = ++counter;
  }

  public Object clone() throws CloneNotSupportedException {
    return new DrawInfo(this);
  }

  public boolean equals(Object obj) {
    if ((obj != null) && (getClass() == obj.getClass())) {
      DrawInfo info = (DrawInfo) obj;
      // The argument's owner and shape must be non-null, since equals is called on them.
      boolean matched = info.owner.equals(owner) && info.shape.equals(shape);
      return matched;
    }
    return false;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer("DrawInformation( " + serial + ", ");

    buf.append(shape.toString());
    buf.append(')');

    return buf.toString();
  }
}
