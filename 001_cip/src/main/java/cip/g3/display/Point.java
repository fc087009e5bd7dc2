/*
 * Pair of int coordinates; the two-point constructor adds them, so (2,3) and (4,5) give (6,8).
 */
package cip.g3.display;

public class Point {

	public static final Point ORIGIN = new Point(0, 0);

	int x;
	int y;

	public Point(Point p) {
		x = p.getX();
		y = p.getY();
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Point(Point p1, Point p2) {
		x = p1.getX() + p2.getX();
		y = p1.getY() + p2.getY();
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Only an object of exactly the same class with the same x and y is equal, so subclass
	 * instances never match.
	 */
	public boolean equals(Object other) {
		if ((other == null) || (other.getClass() != getClass())) {
			return false;
		} else {
			Point otherPoint = (Point) other;
			return (otherPoint.x == x) && (otherPoint.y == y);
		}
	}

	public String toString() {
		return "Point( x=" + x + ", y=" + y + " )";
	}
}
