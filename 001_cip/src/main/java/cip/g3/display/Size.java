/*
 * Width and height pair that R2d receives from native extent and size queries; equals requires
 * exactly the same class and both values matching.
 */
package cip.g3.display;

public class Size {

	public static final Size ZERO = new Size(0, 0);

	int width;
	int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public boolean equals(Object other) {
		if ((other == null) || (other.getClass() != this.getClass())) {
			return false;
		} else {
			return (((Size) other).width == width) && (((Size) other).height == height);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

}
