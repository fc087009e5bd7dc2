package cip.callui.overview;

import cip.comp.BaseFeature;

import java.util.Vector;

/** 
  * Interacts with the Vector of lines
  * Will acquire the line based on the provided lineIndex
  */
final class LineElementAccessor
{
	private final int 	lineIndex;
	private final Vector	lines;
	
	/**
	 * instantiate an accessor with the lineIndex and vector of line objects
	 * @param lineIndex 1 based index for the line that we are attempting to get
	 * @param lines Vector containing line Features
	 */
	LineElementAccessor(int lineIndex, Vector lines)
	{
		// The index is stored 0 based; for example, lineIndex 1 reads element 0. A lineIndex of 0
		// or less makes elementAt throw.
		this.lineIndex = lineIndex - 1;
		this.lines = lines;
	}
	
	/**
	 * Returns the element at the given index in the lines vector.
	 *
	 * @return the BaseFeature associated with this lineIndex, or null if there is none
	 */
	final BaseFeature getLine()
	{
		// An index at or past the vector size throws ArrayIndexOutOfBoundsException instead of
		// returning null.
		Object temp = lines.elementAt(lineIndex);
		if(null != temp)
		{
			return (BaseFeature)temp;
		}
		else
		{
			return (BaseFeature)null;
		}
	}
}
