/*
 * Holds a table of int rows for a DeviceRecoverySm; row returns the stored array itself, or null
 * for an index outside the table.
 */
package cip.sccp;

abstract class RowTable
{
	private final int[][] rows;

	final DeviceRecoverySm context;

	RowTable(DeviceRecoverySm context, int[][] table)
	{
		this.context = context;
		this.rows = table;
	}

	public final int rowCount()
	{
		return rows.length;
	}

	public final int[] row(int index)
	{
		if( (index >= 0) && (index < rows.length) )
			return rows[index];
		return null;
	}
}
