package cip.setg;

/** Helper methods for index scaling.
 *
 */
public final class IndexMath
{
	private IndexMath()
	{
	}

	/** Returns the index shifted right by four bits (divided by 16).
	 *
	 * @param button The index to scale.
	 * @return The scaled index.
	 */
	public static int getRowIndex(int button)
	{
		// This is an arithmetic shift, so 37 gives 2 and 15 gives 0; a negative index rounds
		// toward minus infinity, so -1 gives -1.
		return button >> 4;
	}

}
